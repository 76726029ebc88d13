/*
 * Background loop for a voice recording. Every 200 ms it adds 0.2 to the elapsed-seconds counter
 * touchY, samples the recorder's amplitude into volumeLevel, and posts message 1. Once the limit
 * is reached it posts message 0 instead. It ends when recordState leaves the recording state.
 */
package com.ralrilia.chat;

import android.os.Handler;

final class RecordTimerTask2 implements Runnable {
	
	final TopicDetailActivity activity;
	
	Handler handler;
	
	RecordTimerTask2(TopicDetailActivity activity2) {
		activity = activity2;
		// A Handler made this way binds to the constructing thread's looper, so this object must
		// be created on the UI thread for the messages to reach views.
		handler = new RecordMessageHandler(this);
	}
	
	@Override
	public final void run() {
		// The counter restarts at zero on each run.
		TopicDetailActivity.touchY = 0.0f;

		while (TopicDetailActivity.recordState == TopicDetailActivity.stateRecording) {
			// A limit of 0 means no limit. With a limit of 60, about 300 ticks pass before message
			// 0. This branch does not sleep and keeps posting until the handler changes
			// recordState.
			if (TopicDetailActivity.touchY >= TopicDetailActivity.maxRecordSeconds && TopicDetailActivity.maxRecordSeconds != 0) {
				handler.sendEmptyMessage(0);
			} else {
				try {
					Thread.sleep(200L);
					TopicDetailActivity.touchY = (float) (TopicDetailActivity.touchY + 0.2);
					if (TopicDetailActivity.recordState == TopicDetailActivity.stateRecording) {
						double volumeValues = activity.downloadHelper.getAmplitude();
						TopicDetailActivity.volumeLevel = volumeValues;
						handler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
