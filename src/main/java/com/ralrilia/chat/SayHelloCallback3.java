/*
 * Drives the progress display and the result handling of a server request made for
 * PermissionSayHelloMobile. It shows a wait message on start and passes a successful response to
 * parseMobileList. On failure, it shows the error dialog for the numeric "ack" code. It hides the
 * progress only after the base class has finished.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SayHelloCallback3 extends JsonResponseHandler {

	SayHelloCallback3(PermissionSayHelloMobile activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		AppUtils.showProgress(this.activity, "正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public void onSuccess(JSONObject response) {
		this.activity.parseMobileList(response);
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		try {
			String ack = errorResponse.getString("ack");
			AppUtils.showErrorDialog(this.activity, Integer.parseInt(ack));
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		super.onFailure(e, errorResponse);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		AppUtils.dismissProgress();
	}

	final PermissionSayHelloMobile activity;
}
