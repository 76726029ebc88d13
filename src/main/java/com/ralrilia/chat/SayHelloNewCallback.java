/*
 * Drives the greeting request's lifecycle for SayHelloNewActivity. onStart shows a progress
 * message. onSuccess may set a result code, shows a string-resource toast, and finishes the
 * activity. onFailure shows an error dialog keyed by the numeric "ack" value in the response.
 * onFinish dismisses the progress.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for the greeting request; it shows a progress dialog while the request runs and
 * closes the activity on success.
 */
final class SayHelloNewCallback extends JsonResponseHandler {
	final SayHelloNewActivity activity;

	SayHelloNewCallback(SayHelloNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		AppUtils.showProgress(this.activity, "正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public final void onSuccess(JSONObject paramJSONObject) {
		// The base success handling runs first; then the result code, toast and finish follow.
		super.onSuccess(paramJSONObject);
		// Result 200 is set only when the screen was opened from AddMobleContactsActivity; other
		// callers get no result code.
		if ((this.activity.activityName != null)
				&& (this.activity.activityName
						.equals("AddMobleContactsActivity")))
			this.activity.setResult(200);
		AppUtils.showToastRes(this.activity, R.string.friend_msg_45);
		this.activity.finish();
	}

	@Override
	public final void onFailure(Throwable paramThrowable,
			JSONObject paramJSONObject) {
		try {
			// A missing "ack" key is caught below; an "ack" that is not numeric throws
			// NumberFormatException, which is not caught.
			String str = paramJSONObject.getString("ack");
			AppUtils.showErrorDialog(this.activity.context, Integer.parseInt(str));
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		// The base failure handling runs after the error dialog, whether or not the "ack" lookup
		// succeeded.
		super.onFailure(paramThrowable, paramJSONObject);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// The progress shown in onStart is dismissed here, so it closes on both success and
		// failure.
		AppUtils.dismissProgress();
	}
}
