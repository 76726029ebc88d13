package com.ralrilia.chat;

import android.os.Handler;

/**
 * Background loop that counts recording time in 0.2s steps and posts amplitude updates to the UI
 * thread.
 */
final class SendMindRecordTimer implements Runnable {
	final SendMindActivity activity;
	
	Handler handler;

	SendMindRecordTimer(SendMindActivity activity) {
		this.activity = activity;
		this.handler = new SendMindTimerHandler(this);
	}

	public final void run() {
		SendMindActivity.recodeTime =0;
		// The loop runs while the shared state equals RECORDING; once the limit is reached it
		// keeps posting message 0 until the handler changes the state.
		while (SendMindActivity.recordState_voice == SendMindActivity.RECORDING) {
			if ((SendMindActivity.recodeTime >= SendMindActivity.maxMinute)
					&& (SendMindActivity.maxMinute != 0)) {
				this.handler.sendEmptyMessage(0);
			} else {
				try {
					Thread.sleep(200L);
					// The elapsed time is kept in recodeTime: five ticks add up to about 1.0
					// second.
					SendMindActivity.recodeTime = (float) (SendMindActivity.recodeTime + 0.2D);
					// The state is checked again after sleeping so that a recorder stopped during
					// the sleep is not read.
					if (SendMindActivity.recordState_voice == SendMindActivity.RECORDING) {
						SendMindActivity.voiceValue = this.activity.recorder.getAmplitude();
						this.handler.sendEmptyMessage(1);
					}
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
			}
		}
	}
}
