/*
 * Handles the reply to uploading a recorded voice clip. Both outcomes reset the activity's
 * recorded seconds. On success the recording is renamed after the returned upload id, and a voice
 * message built from that id and the clip duration is sent as a comment. On failure a toast shows
 * the ack code.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadSoundCallback extends JsonResponseHandler {
	final MindDetailActivity activity;
	private final int duration;

	UploadSoundCallback(final MindDetailActivity mindDetailActivity,
			final int duration) {
		activity = mindDetailActivity;
		this.duration = duration;
	}
	@Override
	public final void onFailure(final Throwable throwable, final JSONObject responses) {
		super.onFailure(throwable, responses);
		 activity.recordedSeconds = 0;
		try {
			Toast.makeText(activity.getApplicationContext(),"发送失败" + responses.getString("ack"), Toast.LENGTH_SHORT)
					.show();
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public final void onSuccess(final JSONObject response) {
		super.onSuccess(response);
		activity.recordedSeconds = 0;
		try {
			 // The upload id names the cached file. For example, id 57 gives
			 // soundmsg/soundMessage57.amr under the cache directory.
			 String fileId = response.getString("fileUploadId");
			// 把文件名改成服务器返回的id
			File file = new File(CacheDirectory.getCacheDir(activity),
					"soundmsg/soundMessage" + fileId + ".amr");
			// The comment is sent whatever boolean renameTo returns.
			activity.recordFile.renameTo(file);
			 String voiceMsg = AppUtils.buildVoiceMessage(fileId, duration);
			activity.sendComment(
					AppUtils.buildMixMessage(null, null, voiceMsg));
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		 Log.i("msg", response.toString());
	}
}
