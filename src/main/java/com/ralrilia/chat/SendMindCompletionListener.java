/*
 * When voice playback ends, stops the playing animation and resets the playGif view's background
 * to a fixed recorder frame drawable.
 */
package com.ralrilia.chat;

import android.media.MediaPlayer;

final class SendMindCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final SendMindActivity activity;

	SendMindCompletionListener(SendMindActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		this.activity.playAnim.stop();
		this.activity.playGif.setBackgroundDrawable(this.activity
				.getResources().getDrawable(R.drawable.recorder_animate_03));
	}
}
