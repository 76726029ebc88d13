/*
 * When MediaPlayer finishes a voice message, this stops the shared playback animation and puts the
 * idle play icon back on the icon that MessageVoiceClickListener animated last.
 */
package com.ralrilia.chat;

import android.media.MediaPlayer;

final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

	SoundCompletionListener(MessageVoiceClickListener soundPlayClickListener) {
		this.soundPlayClickListener = soundPlayClickListener;
	}

	public void onCompletion(MediaPlayer mediaplayer) {
		this.soundPlayClickListener.activity.recordAnimation.stop();
		this.soundPlayClickListener.activity.soundIcon.setBackgroundDrawable(this.soundPlayClickListener.activity
				.getResources().getDrawable(R.drawable.illusrec_playicon_ok_nor));

	}

	final MessageVoiceClickListener soundPlayClickListener;
}
