/*
 * Handles the reply to posting the feeling. Success turns on auto-login in the user session, hides
 * the progress dialog and closes the activity. Failure hides the dialog and shows an error dialog
 * chosen by the numeric ack code.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class SendMindSubmitCallback extends JsonResponseHandler {
	final SendMindActivity activity;

	SendMindSubmitCallback(SendMindActivity activity) {
		this.activity = activity;
	}

	public final void onSuccess(JSONObject paramJSONObject) {
		this.activity.mUserSession.setAutoLogin(true);
		this.activity.progressDialog.dismiss();
		this.activity.finish();
		super.onSuccess(paramJSONObject);
	}

	public final void onFailure(Throwable paramThrowable,
			JSONObject paramJSONObject) {
		this.activity.progressDialog.dismiss();
		try {
			String str = paramJSONObject.getString("ack");
			// ack must be an integer string, because it is parsed to select the error dialog.
			AppUtils.showErrorDialog(this.activity.mContext, Integer.parseInt(str));
		} catch (org.json.JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		super.onFailure(paramThrowable, paramJSONObject);
	}

	public final void onFinish() {
		super.onFinish();
	}
}
