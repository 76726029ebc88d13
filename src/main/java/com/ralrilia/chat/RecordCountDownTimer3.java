/*
 * Counts the seconds of a voice recording, shows the count once per second, and calls
 * resetRecordingUi once 60 seconds have passed.
 */
package com.ralrilia.chat;

import android.os.CountDownTimer;

final class RecordCountDownTimer3 extends CountDownTimer {
	final SayHelloActvity activity;
	
	public RecordCountDownTimer3(SayHelloActvity activity) {
		// The timer runs for 60 s with 1 s ticks; onFinish also adds one to recordSeconds after
		// the last tick.
		super(60000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		this.activity.recordSeconds++;
		this.activity.resetRecordingUi();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		this.activity.recordSeconds++;
		this.activity.hintView.setText(new StringBuilder(String.valueOf(this.activity.recordSeconds)).append("秒").toString());
	}
}
