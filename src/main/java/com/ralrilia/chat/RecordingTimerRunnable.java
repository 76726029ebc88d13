/*
 * Times a voice recording in a loop. Every 200 ms it adds 0.2 seconds to the shared recordTime,
 * samples the recorder amplitude and posts message 1. Once the limit is reached it posts message 0
 * to RecordingHandler, which changes the shared state and so ends the loop.
 */
package com.ralrilia.chat;

import android.os.Handler;

final class RecordingTimerRunnable implements Runnable {
	Handler handler;
	final DetailAboutMeActivity activity;

	RecordingTimerRunnable(DetailAboutMeActivity activity) {
		this.activity = activity;
		// A Handler built this way binds to the looper of the thread running this constructor, so
		// its messages run there and not on the thread that executes run().
		this.handler = new RecordingHandler(this);
	}

	public final void run() {
		DetailAboutMeActivity.recordTime = 0.0F;
		// The loop runs only while the recording state is current; the handler leaves it on
		// timeout by changing recordState.
		while (DetailAboutMeActivity.recordState == DetailAboutMeActivity.recordRunning) {
			// A limit of 0 disables the timeout; at the limit, message 0 is posted on each pass
			// without sleeping until the state changes.
			if ((DetailAboutMeActivity.recordTime >= DetailAboutMeActivity.maxRecordSeconds)
					&& (DetailAboutMeActivity.maxRecordSeconds != 0)) {
				this.handler.sendEmptyMessage(0);
				continue;
			}
			try {
				Thread.sleep(200L);
				// The sum is done in double and stored as float, so after 50 steps recordTime is
				// about 10.0.
				DetailAboutMeActivity.recordTime = (float) (DetailAboutMeActivity.recordTime + 0.2D);
				if (DetailAboutMeActivity.recordState == DetailAboutMeActivity.recordRunning) {
					DetailAboutMeActivity.recordAmplitude = activity.voiceRecorder.getAmplitude();
					this.handler.sendEmptyMessage(1);
				}
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
		}
	}
}
