/*
 * Background poller that runs while the shared record state is recording. Every 200 ms it adds 0.2
 * to recordVolume as an elapsed-seconds count, samples the recorder's amplitude and posts what 1.
 * Once the limit is reached it skips the sleep and keeps posting 0 until the handler changes the
 * state.
 */
package com.ralrilia.chat;

import android.os.Handler;

final class RecordProgressRunnable implements Runnable {
	Handler handler;
	final MyRepliesListActivityNew activity;

	RecordProgressRunnable(MyRepliesListActivityNew myrepliesactivity) {
		this.activity = myrepliesactivity;
		// A Handler built with no Looper argument binds to the constructing thread's Looper, so
		// this object must be created on the UI thread.
		handler = new RecordProgressHandler(this);
	}

	public void run() {
		MyRepliesListActivityNew.recordVolume = 0.0F;
		while (MyRepliesListActivityNew.recordState == MyRepliesListActivityNew.stateRecording) {
			// 达到最长录音时间时通知停止
			if (MyRepliesListActivityNew.recordVolume >= MyRepliesListActivityNew.maxRecordSeconds
					&& MyRepliesListActivityNew.maxRecordSeconds != 0) {
				handler.sendEmptyMessage(0);
				continue;
			}
			try {
				Thread.sleep(200L);

				MyRepliesListActivityNew.recordVolume = (float) (MyRepliesListActivityNew.recordVolume + 0.2D);
				if (MyRepliesListActivityNew.recordState == MyRepliesListActivityNew.stateRecording) {
					MyRepliesListActivityNew.amplitude = activity.voiceRecorder.getAmplitude();
					handler.sendEmptyMessage(1);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
