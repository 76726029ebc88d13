/*
 * Countdown of the given length in milliseconds that ticks each second and does nothing on a tick.
 * When it ends, it stops and clears the speex player, and if an animation is set, it stops it and
 * resets recordIcon to the idle drawable.
 */
package com.ralrilia.chat;

import android.os.CountDownTimer;

final class PlayTimer extends CountDownTimer {

	public PlayTimer(OtherFileSimpleActivity activity2, long l) {
		super(l, 1000L);
		this.activity = activity2;
	}

	public void onFinish() {
		if (this.activity.speexPlayer != null) {
			this.activity.speexPlayer.stop();
			this.activity.speexPlayer = null;
		}
		if (this.activity.recordAnimation != null) {
			this.activity.recordAnimation.stop();
			this.activity.recordIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(
					R.drawable.illusrec_playicon_ok_nor));
		}

	}

	public void onTick(long millisUntilFinished) {

	}

	final OtherFileSimpleActivity activity;
}
