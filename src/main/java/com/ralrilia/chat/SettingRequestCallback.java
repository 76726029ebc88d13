/*
 * Wraps a SettingActivity server request in a progress dialog that is shown in onStart and
 * dismissed in onFinish. A failure shows an error dialog for the numeric "ack" code, and success
 * adds nothing to the base handling.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SettingRequestCallback extends JsonResponseHandler {
	final SettingActivity activity;

	SettingRequestCallback(SettingActivity settingActivity) {
		super();
		activity = settingActivity;
	}

	@Override
	public final void onFailure(Throwable throwable, JSONObject jsonobject) {
		try {
			// A missing "ack" only prints the trace, and the base failure handling still runs
			// afterwards.
			String ack = jsonobject.getString("ack");
			AppUtils
					.showErrorDialog(activity, Integer.parseInt(ack));
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		super.onFailure(throwable, jsonobject);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// The dismissal is in onFinish rather than in the outcome callbacks.
		AppUtils.dismissProgress();
	}

	@Override
	public final void onStart() {
		AppUtils
				.showProgress(activity, "\u6b63\u5728\u8bf7\u6c42\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e...");
		super.onStart();
	}

	@Override
	public final void onSuccess(JSONObject jsonobject) {
		super.onSuccess(jsonobject);
	}
}
