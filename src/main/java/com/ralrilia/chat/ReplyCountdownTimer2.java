/*
 * Counts recording seconds for the replies screen with a 60-second timer that ticks every second,
 * increments recordStatus and shows it followed by two apostrophes.
 */
package com.ralrilia.chat;

import android.os.CountDownTimer;

final class ReplyCountdownTimer2 extends CountDownTimer {

	final MyRepliesListActivityNew activity;
	
	public ReplyCountdownTimer2(MyRepliesListActivityNew myRepliesListActivityNew) {
		super(60 * 1000, 1000);
		activity = myRepliesListActivityNew;
		// Resetting here makes each new timer start counting from zero.
		activity.recordStatus = 0;
	}

	@Override
	public void onFinish() {
		// onFinish adds one more after the last tick.
		activity.recordStatus++;
	}

	@Override
	public void onTick(long arg0) {
		activity.recordStatus++;
		activity.volumeTip.setText(activity.recordStatus + "''");
	}
}
