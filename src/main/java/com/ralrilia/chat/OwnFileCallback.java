/*
 * Handles the getOwnFile reply for MyInfoActivity: success hands the whole reply to showUserInfo,
 * and failure shows an error dialog for its ack code. Both outcomes log the reply under the
 * activity's TAG before the base handler runs.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class OwnFileCallback extends JsonResponseHandler {

	final MyInfoActivity activity;
	OwnFileCallback(MyInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		Log.i(activity.TAG, "getOwnFile:" + response.toString());
		activity.showUserInfo(response);
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Throwable e, JSONObject response) {
		try {
			Log.i(activity.TAG, response.toString());
			String ack = response.getString("ack");
			AppUtils.showErrorDialog(activity, Integer.parseInt(ack));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		super.onFailure(e, response);
	}
}
