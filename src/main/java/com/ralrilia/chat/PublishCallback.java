/*
 * Response handler for the publish request. On success, it turns on auto-login and closes the
 * activity. On failure, it parses the error's "ack" string as an integer code and shows it in the
 * error dialog. In every case, the progress dialog is dismissed when the request finishes.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PublishCallback extends JsonResponseHandler {

	PublishCallback(PublishMnsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		this.activity.sessionManager.setAutoLogin(true);
		this.activity.finish();
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		try {
			String ack = errorResponse.getString("ack");
			AppUtils.showErrorDialog(this.activity.context, Integer.parseInt(ack));
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		super.onFailure(e, errorResponse);
	}

	@Override
	public void onFinish() {
		this.activity.progressDialog.dismiss();
		super.onFinish();
	}

	final PublishMnsActivity activity;
}
