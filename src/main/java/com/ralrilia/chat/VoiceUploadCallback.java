/*
 * Handles the response after a recorded voice clip is uploaded. On success the local recording is
 * renamed after the id the server gave it, and that id is posted as a voice comment. On failure a
 * toast shows the error code. In both cases the activity's uploadState goes back to 0.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class VoiceUploadCallback extends JsonResponseHandler {
	
	VoiceUploadCallback(MyRepliesListActivity activity, int speechType) {
		this.activity = activity;
		this.speechType = speechType;
	}
	
	final MyRepliesListActivity activity;
	private final int speechType;

	@Override
	public final void onFailure(Throwable e, JSONObject obj) {
		super.onFailure(e, obj);
		// uploadState is reset before the toast, so it is cleared even if reading "ack" fails.
		this.activity.uploadState = 0;
		try {
			Toast.makeText(this.activity.getApplicationContext(), "发送失败"
					+ obj.getString("ack"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(JSONObject obj) {
		super.onSuccess(obj);
		
		this.activity.uploadState = 0;
		try {
			String fileUploadId = obj.getString("fileUploadId");
			// Rename the local recording after the id assigned by the server
			File mp3File = new File(this.activity.cacheFile, "soundMessage"
					+ fileUploadId + ".spx");
			this.activity.recordFile.renameTo(mp3File);
			// The voice message is built from the upload id and the speech type. It is wrapped as
			// a mixed message with no other parts, then sent through postComment.
			String voiceMsg = AppUtils.buildVoiceMessage(fileUploadId, speechType);
			String content = AppUtils.buildMixMessage(null, null, voiceMsg);
			this.activity.postComment(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("msg", obj.toString());
	}
}
