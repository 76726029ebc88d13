/*
 * Upload handler for a report with one image: on success it builds an image message from the
 * server's upload id, full and thumbnail URLs, stores it as the message body and sends the report
 * with it directly; on failure it only logs the response.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SingleImageUploadCallback extends JsonResponseHandler {
	SingleImageUploadCallback(ReportActivity activity,
			IMMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			Log.i(ReportActivity.TAG, "uploadImgSpeechFile:"
					+ response.toString());
			String imgMsg = AppUtils.buildImageMessage(
					response.getString("fileUploadId"),
					response.getString("orientUrl"),
					response.getString("thumbUrl"));
			this.message.setBody(imgMsg);
			activity.sendReport(imgMsg,
					this.message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable error,
			JSONObject response) {
		try {
			Log.i(ReportActivity.TAG, response.toString());
			response.getString("ack");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onFailure(error, response);
	}

	final ReportActivity activity;
	private final IMMessage message;
}
