/*
 * Background loop that times a voice recording in 200 ms steps while the shared state is
 * recording. Each step adds 0.2 to the static volumeLevel counter, samples the recorder amplitude
 * and asks the handler to refresh the icon. Once the limit is reached it sends message 0 so the
 * handler ends the recording.
 */
package com.ralrilia.chat;

import android.os.Handler;

final class RecordTimerTask implements Runnable {

	RecordTimerTask(MyRepliesListActivity arg) {
		activity = arg;
		// The handler binds to the looper of the thread that builds this task, so the task must be
		// constructed on the UI thread.
		uiHandler = new RecordTimerHandler(this);
	}

	final MyRepliesListActivity activity;

	Handler uiHandler;

	public final void run() {
		MyRepliesListActivity.volumeLevel = 0.0F;
		while (MyRepliesListActivity.stateDefault == MyRepliesListActivity.stateRecording) {
			// A limit of 0 means no limit. With a limit of 60, the counter reaches it after about
			// 300 steps.
			if ((MyRepliesListActivity.volumeLevel < MyRepliesListActivity.maxRecordSeconds)
					|| (MyRepliesListActivity.maxRecordSeconds == 0)) {
				try {
					Thread.sleep(200L);
					float localFloat = MyRepliesListActivity.volumeLevel;
					MyRepliesListActivity.volumeLevel = (float) (localFloat + 0.2D);
					// The state is checked again after sleeping, because recording may have
					// stopped in the meantime.
					if (MyRepliesListActivity.stateDefault == MyRepliesListActivity.stateRecording) {
						MyRepliesListActivity.amplitude = activity.voiceRecorder.getAmplitude();
						this.uiHandler.sendEmptyMessage(1);
					}
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
			} else {
				this.uiHandler.sendEmptyMessage(0);
			}
		}
	}
}
