/*
 * Background loop paired with ProgressHandler. While typeNone equals typeImage, it sleeps 200 ms,
 * adds 0.2 to amplitude so that the value tracks elapsed seconds, samples the recorder into
 * volumeLevel, and posts message 1. Once amplitude reaches a nonzero thumbSize, it posts message
 * 0.
 */
package com.ralrilia.chat;

import android.os.Handler;

final class ProgressRunnable implements Runnable {

	ProgressRunnable(PublishMnsActivity activity) {
		this.activity = activity;
		this.handler = new ProgressHandler(this);
	}

	public void run() {
		PublishMnsActivity.amplitude = 0.0F;
		// Polls every 200 ms while recording, until the time limit is reached
		while (PublishMnsActivity.typeNone == PublishMnsActivity.typeImage) {
			// Because of the thumbSize != 0 check, a zero limit never triggers message 0.
			if (PublishMnsActivity.amplitude >= PublishMnsActivity.thumbSize && PublishMnsActivity.thumbSize != 0) {
				this.handler.sendEmptyMessage(0);
			} else {
				try {
					Thread.sleep(200L);
					PublishMnsActivity.amplitude += 0.2;
					if (PublishMnsActivity.typeNone == PublishMnsActivity.typeImage) {
						PublishMnsActivity.volumeLevel = this.activity.voiceRecorder.getAmplitude();
						this.handler.sendEmptyMessage(1);
					}
				} catch (InterruptedException exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	final PublishMnsActivity activity;
	Handler handler;
}
