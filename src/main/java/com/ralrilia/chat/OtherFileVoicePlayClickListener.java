/*
 * Plays a recorded voice clip when an item in OtherFileActivity is tapped. The item's tag is a
 * JSON record whose fileId names a cached .amr file. Playback state is kept in the activity's
 * recordFile, mediaPlayer, recordCountdownTimer, recordIconView and voiceAnimation fields, so only
 * one clip is tracked across all items. A tap stops the current player and countdown, starts the
 * new file, resets the previous icon, animates the tapped one and hands the clip's end to a
 * VoicePlayCompletionListener.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.json.JSONObject;

/**
 * 自己的秀播放录音内容的事件监听
 *
 */
final class OtherFileVoicePlayClickListener implements View.OnClickListener {
	final OtherFileActivity activity;

	OtherFileVoicePlayClickListener(OtherFileActivity otherFileActivity) {

		this.activity = otherFileActivity;

	}

	@Override
	public final void onClick(View v) {
		// 获取存有语音信息的JSON对象
		JSONObject temp = (JSONObject) v.getTag();

		// This must be an ImageView inside the tapped view, and its background must be an
		// AnimationDrawable for the cast further down.
		ImageView tempIcon = (ImageView) v
				.findViewById(R.id.icon_frame_animation);

		try {
			// 获取对应的语音文件，如果存在则播放
			activity.recordFile = new File(
					CacheDirectory.getCacheDir(activity),
					"soundmsg/soundMessage" + temp.getString("fileId") + ".amr");

			// No download happens here; a missing file just means nothing plays.
			if (activity.recordFile.exists()) {
				

				// 停止当前正在播放的声音和进度条
				if (activity.mediaPlayer != null) {
					// Stops and drops the current player so two recordings never play together.
					activity.mediaPlayer.stop();
					activity.mediaPlayer.release();
					activity.mediaPlayer = null;
				}

				if (activity.recordCountdownTimer != null) {
					activity.recordCountdownTimer.cancel();
					// Cancelling the countdown first keeps it from resetting the new playback's
					// UI.
					activity.recordCountdownTimer = null;
				}

				// 播放对应的录音

				activity.mediaPlayer = new MediaPlayer();
				activity.mediaPlayer.setDataSource(activity.recordFile
							.getAbsolutePath());
				// Synchronous prepare on the calling thread, required before start().
				activity.mediaPlayer.prepare();
				activity.mediaPlayer.start();

				// 重置旧声音条的背景
				if (activity.recordIconView != null) {
					// The previous icon is reset before recordIconView points at the tapped one.
					activity.recordIconView.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.drawable.voice_default));
				}

				activity.recordIconView = tempIcon;

				// 播放时的动画
				activity.voiceAnimation = (AnimationDrawable) tempIcon
						.getBackground();
				// 动画开始
				activity.voiceAnimation.start();
				// Ties completion to this listener so the animation stops when the file ends.
				activity.mediaPlayer
						.setOnCompletionListener(new VoicePlayCompletionListener(
								this));

			}

		} catch (Exception e) {

			// Any failure, from a missing fileId to a prepare error, is printed and ends the tap,
			// and fields already assigned keep their new values.
			e.printStackTrace();
		}
	
	}

}
