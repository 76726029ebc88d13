/*
 * Response handler for one image of a multi-image report, sharing counters with the activity.
 * Success turns the server's upload id and URLs into an image message, marks it sent, counts it in
 * pendingCount and appends it to tempList; failure lowers selectedCount instead. Whichever
 * callback makes the counts meet builds the combined message from tempList and sends the report.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class MultiImageUploadCallback extends JsonResponseHandler {
	MultiImageUploadCallback(ReportActivity activity,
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
			// Example: with 3 images selected, the third success makes pendingCount 3 and triggers
			// the send.
			activity.pendingCount++;
			activity.tempList.add(imgMsg);
			this.message.setSender("0");
			activity.showMessages(activity.messages);
			// the report is sent only once every selected image has been uploaded
			if (activity.pendingCount != activity.selectedCount)
				return;
			String multiImageMsg = AppUtils.buildMultiImageMessage(
					activity.tempList);
			activity
					.sendReport(multiImageMsg, this.message);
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
			// A failed image is dropped from the expected total, e.g. 3 selected with 2 already
			// uploaded: selectedCount falls to 2 and the report goes out with those two. The
			// pendingCount > 0 check keeps a batch where every image failed from sending an empty
			// report.
			activity.selectedCount = (-1 + activity.selectedCount);
			if (activity.pendingCount > 0
					&& activity.pendingCount == activity.selectedCount) {
				try {
					String multiImageMsg = AppUtils.buildMultiImageMessage(
							activity.tempList);
					activity
							.sendReport(multiImageMsg, this.message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			response.getString("ack");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onFailure(error, response);
	}

	final ReportActivity activity;
	private final IMMessage message;
}
