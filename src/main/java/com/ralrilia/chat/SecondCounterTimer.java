package com.ralrilia.chat;

import android.os.CountDownTimer;

/**
 * Counts elapsed seconds up on the activity's index for one minute and shows the value in
 * tv_sendmind_atnum with a seconds suffix.
 */
final class SecondCounterTimer extends CountDownTimer {
	final SendMindActivity activity;

	public SecondCounterTimer(SendMindActivity sendMindActivity) {
		// Total 60000 ms with a 1000 ms tick, so onTick runs roughly 59 to 60 times before
		// onFinish.
		super(60000L, 1000L);
		activity = sendMindActivity;
	}

	@Override
	public final void onFinish() {
		SendMindActivity conversationActivity = activity;
		// onFinish adds one more second but does not refresh tv_sendmind_atnum, so the shown text lags
		// the final index by one.
		conversationActivity.index = conversationActivity.index + 1;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		SendMindActivity conversationActivity = activity;
		conversationActivity.index = conversationActivity.index + 1;
		activity.tv_sendmind_atnum.setText((new StringBuilder(String.valueOf(activity.index))).append("\u79D2").toString());
	}
}
