/*
 * Logs a reply for MyInfoActivity; success only logs and never calls the base onSuccess, while
 * failure also shows an error dialog for the ack code and then calls the base onFailure.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileCallback extends JsonResponseHandler{
	final MyInfoActivity activity;
	ProfileCallback(MyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		Log.i("MyInfoActivity",response.toString());
	}

	@Override
	public void onFailure(Throwable e, JSONObject response) {
		try {
			Log.i("MyInfoActivity",response.toString());
			String ack = response.getString("ack");
			AppUtils.showErrorDialog(activity, Integer.parseInt(ack));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		super.onFailure(e, response);
	}

}
