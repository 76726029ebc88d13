/*
 * Resets the playing clip's icon when playback ends, stopping whatever voiceAnimation and
 * recordIconView the activity holds at that moment.
 */
package com.ralrilia.chat;

import android.media.MediaPlayer;

final class SoundPlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundPlayClickListener parent;

	SoundPlayCompletionListener(SoundPlayClickListener soundPlayClickListener) {
		this.parent = soundPlayClickListener;
	}

	@Override
	public final void onCompletion(MediaPlayer arg0) {
		parent.activity.voiceAnimation.stop();
		parent.activity.recordIconView.setBackgroundDrawable(parent.activity.getResources().getDrawable(
				R.drawable.voice_default));
	}
}
