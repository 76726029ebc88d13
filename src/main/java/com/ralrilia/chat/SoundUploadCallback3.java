/*
 * Handles the reply to a voice upload whose length in seconds is fixed at construction. On success
 * it renames the recording after the returned upload id and stores a voice message built from that
 * id and length. It also locks the anonymity check box and swaps the voice button for the playback
 * layout. On failure it resets index and shows a toast with the ack code.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class SoundUploadCallback3 extends JsonResponseHandler {
	final SendMindActivity activity;
	private final int seconds;

	SoundUploadCallback3(SendMindActivity activity, int paramInt) {
		this.activity = activity;
		this.seconds = paramInt;
	}

	@Override
	public final void onFailure(Throwable paramThrowable,
			JSONObject paramJSONObject) {
		super.onFailure(paramThrowable, paramJSONObject);
		try {
			// index is reset before ack is read, so it clears even if ack is missing.
			this.activity.index = 0;
			String str = paramJSONObject.getString("ack");
			Toast.makeText(this.activity.mContext, "语音上传失败:" + str,Toast.LENGTH_SHORT).show();
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(JSONObject paramJSONObject) {
		super.onSuccess(paramJSONObject);
		try {
			// The check box stays unclickable until SoundDeleteClickListener restores it.
			this.activity.cb_setAnonymous.setClickable(false);
			this.activity.index = 0;
			this.activity.soundId = paramJSONObject
					.getString("fileUploadId");
			File toFile = new File(CacheDirectory
					.getCacheDir(this.activity), "soundmsg/soundMessage"
					+ this.activity.soundId + ".amr");
			this.activity.soundFile.renameTo(toFile);
			this.activity.soundUrl = AppUtils
					.buildVoiceMessage(this.activity.soundId, this.seconds);
			this.activity.bt_voice.setVisibility(8);
			this.activity.ll_voicePickLayout.setVisibility(0);
			// The length is shown with two apostrophes; for example, 12 seconds reads 12''.
			this.activity.tv_voiceLenth.setText(new StringBuilder(String.valueOf(
					this.seconds)).append("''").toString());
			this.activity.tv_hint.setVisibility(0);
			// The delete listener receives the renamed path, so a later delete targets the file
			// under its upload-id name.
			this.activity.tv_hint.setOnClickListener(new SoundDeleteClickListener(this, toFile));
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		Log.i("flashchat", paramJSONObject.toString());
	}
}
