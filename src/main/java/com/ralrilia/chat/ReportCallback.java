/*
 * Handles the report submission response, showing a progress dialog on start and closing it on
 * finish. Success marks the message sent, records lastReportTime, redraws the list, toasts success
 * and closes the report activity; failure only logs the response.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class ReportCallback extends JsonResponseHandler {
	ReportCallback(ReportActivity activity,
			IMMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void onStart() {
		AppUtils.showProgress(ReportActivity.currentInstance, "正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		this.message.setSender("0");
		// Wall-clock milliseconds at the moment the server accepted the report.
		this.activity.lastReportTime = System.currentTimeMillis();
		this.activity.showMessages(this.activity.messages);
		Toast.makeText(ReportActivity.currentInstance, "举报成功", 0).show();
		super.onSuccess(response);
		this.activity.finish();
	}

	@Override
	public final void onFailure(Throwable error,
			JSONObject response) {
		super.onFailure(error, response);
		Log.i(ReportActivity.TAG, response.toString());
	}

	@Override
	public final void onFinish() {
		AppUtils.dismissProgress();
		super.onFinish();
	}

	final ReportActivity activity;
	private final IMMessage message;
}
