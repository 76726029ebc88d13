/*
 * Counts down a voice clip's length in one-second steps. At the end it drops the activity's
 * recordCountdownTimer and stops the voice animation.
 */
package com.ralrilia.chat;

import android.os.CountDownTimer;

/**
 * 用于动态语音的倒数计时和结束时背景清除
 * 
 */
	final class SoundCountdownTimer extends CountDownTimer {
		final OtherFileActivity activity;

		public SoundCountdownTimer(OtherFileActivity otherFileActivity, long millisInFuture) {
			super(millisInFuture, 1000); // eg: 3000，1000;3s的时间，间隔为1s

			this.activity = otherFileActivity;
		}

		@Override
		public final void onFinish() {
			// Cancelling and nulling the activity's reference means the click listener finds no
			// timer left to cancel.
			if (activity.recordCountdownTimer != null) {
				activity.recordCountdownTimer.cancel();
				activity.recordCountdownTimer = null;
			}

			if (activity.voiceAnimation != null) {
				activity.voiceAnimation.stop();
				// Resets recordPlayIcon, not recordIconView, after the animation stops.
				activity.recordPlayIcon.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.voice_default));
			}
		}

		@Override
		public final void onTick(long arg0) {
		}

	}
