/*
 * Handles the upload of a recorded voice comment. On success, the local recording is renamed after
 * the server's upload id, a voice message is built from that id and the stored duration, and the
 * message is sent as a comment. On failure, a toast shows the ack. Both paths reset the activity's
 * recording counter.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 
 * 说明： 音频上传回调类
 */
final class TopicDetailSoundUploadCallback extends JsonResponseHandler {

	/**
	 * The duration comes from the caller and is used only to build the voice message.
	 */
	TopicDetailSoundUploadCallback(TopicDetailActivity dnsyActivity, int i) {
		activity = dnsyActivity;
		duration = i;
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		super.onFailure(error, errorResponse);
		// Resets the recording counter whether the upload worked or failed.
		activity.recordDuration = 0;
		try {
			// 500 is passed as the Toast duration, which Android treats as a short toast.
			Toast.makeText(activity.getApplicationContext(),
					"发送失败" + errorResponse.getString("ack"), 500)
					.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		activity.recordDuration = 0;
		try {
			String fileUploadId = response.getString("fileUploadId");
			// Renames the local recording to the server's upload id so it can be found again by
			// that id.
			File file = new File(CacheDirectory.getCacheDir(activity),"soundmsg/soundMessage" + fileUploadId + ".amr");
			activity.recordFile.renameTo(file);
			// The variable is reused: from here on it holds the built voice message, not the id.
			fileUploadId = AppUtils.buildVoiceMessage(fileUploadId, duration);
			// The voice message goes out as a comment, with the text and image parts null.
			activity.sendComment(AppUtils.buildMixMessage(null, null, fileUploadId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("msg", response.toString());
	}

	final TopicDetailActivity activity;
	private final int duration;
}
