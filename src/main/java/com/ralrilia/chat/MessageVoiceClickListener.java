/*
 * Plays a cached voice message when its row is tapped. The row's JSONObject tag supplies a fileId,
 * which names an .amr file in the cache directory's soundmsg folder. If the file exists, any
 * running MediaPlayer or speex player is stopped first. A new MediaPlayer then plays the file, and
 * the row's mediaIcon animation runs until SoundCompletionListener stops it. If the file is
 * missing, nothing happens.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.json.JSONObject;

final class MessageVoiceClickListener implements View.OnClickListener {

	MessageVoiceClickListener(OtherFileSimpleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		JSONObject tag = (JSONObject) v.getTag();
		ImageView imageView = (ImageView) v.findViewById(R.id.mediaIcon);
		try {
			this.activity.soundFile = new File(CacheDirectory.getCacheDir(this.activity), "soundmsg/soundMessage"
					+ tag.getString("fileId") + ".amr");
			if (this.activity.soundFile.exists()) {
				if (this.activity.mediaPlayer != null) {
					this.activity.mediaPlayer.stop();
					this.activity.mediaPlayer.release();
					this.activity.mediaPlayer = null;
				}
				if (this.activity.speexPlayer != null) {
					this.activity.speexPlayer.stop();
					this.activity.speexPlayer = null;
				}
				// 使用MediaPlayer播放录音文件。
				this.activity.mediaPlayer = new MediaPlayer();
				this.activity.mediaPlayer.setDataSource(this.activity.soundFile.getAbsolutePath());
				this.activity.mediaPlayer.prepare();

				this.activity.mediaPlayer.start();

				// The icon that was animating before is reset to the idle drawable before the new
				// icon takes over, so only one row appears to be playing.
				if (this.activity.soundIcon != null) {
					this.activity.soundIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(
							R.drawable.illusrec_playicon_ok_nor));
				}
				this.activity.soundIcon = imageView;
				this.activity.recordAnimation = (AnimationDrawable) this.activity.soundIcon.getBackground();
				this.activity.recordAnimation.start();
				this.activity.mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
			}

		} catch (Exception exception) {
			// JSON, I/O and player errors are only logged, and the tap then has no visible effect.
			exception.printStackTrace();
		}

	}

	final OtherFileSimpleActivity activity;
}
