/*
 * Completes a voice send after the recording has been uploaded. On success it reads fileUploadId
 * from the response and renames the activity's current recording to the cache name that the
 * adapter and the download task look for. It then builds the voice body with
 * AppUtils.buildVoiceMessage, stores it on the message, and passes both to
 * activity.sendFriendRequest. Failure only resets the recording length and shows a toast.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice upload callback; on success it renames the local recording after the server id and sends
 * the voice message.
 */
final class SayHelloVoiceUploadCallback extends JsonResponseHandler {
	SayHelloVoiceUploadCallback(SayHelloActvity activity,
			int fileType, IMMessage message) {
		this.activity = activity;
		this.fileType = fileType;
		this.message = message;
	}

	@Override
	public final void onFailure(Throwable error, 
			JSONObject response) {
		super.onFailure(error, response);
		// The recording length is reset on both success and failure, so the next recording starts
		// from 0.
		this.activity.recordSeconds = 0;
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this.activity.getApplicationContext(), "发送失败", 0)
				.show();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		super.onSuccess(response);
		this.activity.recordSeconds = 0;
		try {
			String str2 = response.getString("fileUploadId");
			// The file is cached as soundMessage<id>.spx. The renameTo result is not checked.
			this.activity.unusedFile.renameTo(new File(
					this.activity.soundCacheDir,"soundMessage"+str2+".spx"));
			String voiceMsg = AppUtils.buildVoiceMessage(str2, this.fileType);
			this.message.setBody(voiceMsg);
			this.activity.sendFriendRequest(voiceMsg, this.message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The response is logged even when reading fileUploadId failed.
		Log.i("msg", response.toString());
	}

	private final int fileType;
	private final IMMessage message;
	final SayHelloActvity activity;
}
