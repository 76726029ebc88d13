package com.ralrilia.chat;

import android.os.Handler;

final class RecordingTimerRunnable implements Runnable {
	Handler handler;
	final DetailAboutMeActivity activity;

	RecordingTimerRunnable(DetailAboutMeActivity activity) {
		this.activity = activity;
		this.handler = new RecordingHandler(this);
	}

	/**
	 * Counts elapsed recording time in 0.2s steps and polls amplitude for the volume icon.
	 */
	public final void run() {
		DetailAboutMeActivity.currentVolume = 0.0F;
		// The loop runs only while the recording state is current; the handler leaves it on
		// timeout by changing stateNone.
		while (DetailAboutMeActivity.stateNone == DetailAboutMeActivity.stateRecording) {
			if ((DetailAboutMeActivity.currentVolume >= DetailAboutMeActivity.maxRecordSeconds)
					&& (DetailAboutMeActivity.maxRecordSeconds != 0)) {
				this.handler.sendEmptyMessage(0);
				// Sends a message on each pass, with no sleep, until the handler changes the
				// state.
				continue;
			}
			try {
				Thread.sleep(200L);
				DetailAboutMeActivity.currentVolume = (float) (DetailAboutMeActivity.currentVolume + 0.2D);
				// The state is checked again after the sleep, so no amplitude update is sent once
				// recording has ended.
				if (DetailAboutMeActivity.stateNone == DetailAboutMeActivity.stateRecording) {
					DetailAboutMeActivity.recordAmplitude = activity.loadingView.getAmplitude();
					this.handler.sendEmptyMessage(1);
				}
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
		}
	}
}
