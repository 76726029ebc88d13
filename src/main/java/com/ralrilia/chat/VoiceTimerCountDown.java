/*
 * Counts recording seconds while running for 60 seconds, ticking once a second.
 */
package com.ralrilia.chat;

import android.os.CountDownTimer;

/** 
 * 
 * 说明： 录音计时器
 */
final class VoiceTimerCountDown extends CountDownTimer {

	public VoiceTimerCountDown(TopicDetailActivity topicDetailActivity) {
		super(60000L, 1000L);
		activity = topicDetailActivity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Each tick adds one to recordDuration and shows it followed by two apostrophes, e.g. 5
		// shows as 5''; onFinish adds one more without updating the text.
		activity.recordDuration++;
		activity.volumeText.setText((new StringBuilder(String.valueOf(activity.recordDuration)))
				.append("''").toString());
	}

	@Override
	public void onFinish() {
		activity.recordDuration++;
	}

	final TopicDetailActivity activity;
}
