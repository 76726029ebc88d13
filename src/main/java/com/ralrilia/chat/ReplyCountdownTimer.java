/*
 * Counts recording seconds for MyRepliesListActivity over a 60-second countdown. uploadState is
 * reset to 0 on creation, incremented and shown with a '' suffix on every one-second tick, and
 * incremented once more on finish.
 */
package com.ralrilia.chat;

import android.os.CountDownTimer;

final class ReplyCountdownTimer extends CountDownTimer {
    final MyRepliesListActivity activity;

	public ReplyCountdownTimer(MyRepliesListActivity activity) {
		// 总计60秒的计时器，每秒回调一次
		super(60000L, 1000L);
		this.activity = activity;
        activity.uploadState = 0;
	}

    public final void onTick(long millisUntilFinished) {
        activity.uploadState= (1 + activity.uploadState);
        activity.recordingStatusText.setText(new StringBuilder(String.valueOf(activity.uploadState)).append("''").toString());
    }

	public final void onFinish() {
        activity.uploadState = (1 + activity.uploadState);
	}
}
