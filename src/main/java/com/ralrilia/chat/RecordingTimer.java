/*
 * Counts recording seconds for MulChatActivity, ticking once a second for at most 60 s.
 */
package com.ralrilia.chat;

import android.os.CountDownTimer;

/**
 * 多人聊天 录音计时器
 */
final class RecordingTimer  extends CountDownTimer{

	final MulChatActivity activity;
	public RecordingTimer(MulChatActivity activity) {
		super(60000, 1000);
		this.activity =activity;
	}

	@Override
	public final void onFinish() {
		activity.recordCount++;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Each tick adds one to recordCount and shows it as, for example, 3''; onFinish adds one
		// more without updating the label.
		activity.recordCount++;
		String time = activity.recordCount+"''";
		activity.volumeHintView.setText(time);
	}

}
