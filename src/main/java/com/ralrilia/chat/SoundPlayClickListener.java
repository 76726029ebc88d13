/*
 * Plays the cached voice clip for a tapped item. The view's tag JSON gives a fileId, and the
 * matching .amr file under the cache directory is played if present. The tapped icon's frame
 * animation runs until SoundPlayCompletionListener resets it. Player, icon, animation and timer
 * are shared fields on OtherFileActivity, so only one clip plays at a time.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.json.JSONObject;

/**
 * 播放录音内容的事件监听
 * 
 */
final class SoundPlayClickListener implements View.OnClickListener {
	final OtherFileActivity activity;

	SoundPlayClickListener(OtherFileActivity otherFileActivity) {

		this.activity = otherFileActivity;

	}

	@Override
	public final void onClick(View v) {
		// 获取存有语音信息的JSON对象
		JSONObject temp = (JSONObject) v.getTag();

		ImageView tempIcon = (ImageView) v
				.findViewById(R.id.icon_frame_animation);

		try {
			// 获取对应的语音文件，如果存在则播放
			activity.recordFile = new File(
					CacheDirectory.getCacheDir(activity),
					"soundmsg/soundMessage" + temp.getString("fileId") + ".amr");

			if (activity.recordFile.exists()) {
				

				// 停止当前正在播放的声音和进度条
				if (activity.mediaPlayer != null) {
					activity.mediaPlayer.stop();
					activity.mediaPlayer.release();
					activity.mediaPlayer = null;
				}

				if (activity.recordCountdownTimer != null) {
					activity.recordCountdownTimer.cancel();
					activity.recordCountdownTimer = null;
				}

				// 播放对应的录音

				activity.mediaPlayer = new MediaPlayer();
				activity.mediaPlayer.setDataSource(activity.recordFile
							.getAbsolutePath());
				// prepare blocks until the file is ready, so start only runs on a prepared player.
				activity.mediaPlayer.prepare();
				activity.mediaPlayer.start();

				// 重置旧声音条的背景
				if (activity.recordIconView != null) {
					// Restores the previous icon before recordIconView is overwritten, or its
					// animation would stay visible.
					activity.recordIconView.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.drawable.voice_default));
				}

				activity.recordIconView = tempIcon;

				// 播放时的动画
				activity.voiceAnimation = (AnimationDrawable) tempIcon
						.getBackground();
				// 动画开始
				activity.voiceAnimation.start();
				activity.mediaPlayer
						.setOnCompletionListener(new SoundPlayCompletionListener(
								this));

			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
