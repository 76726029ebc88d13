/*
 * Main-thread receiver for ProgressRunnable's messages. Message 1 refreshes the volume icon.
 * Message 0 signals that the time limit was reached: while typeNone still equals typeImage, it
 * closes the record dialog, stops the recorder, resets volumeLevel and uploads the temp file with
 * the elapsed seconds, truncated to an int.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class ProgressHandler extends Handler {

	ProgressHandler(ProgressRunnable runnable) {
		this.runnable = runnable;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (PublishMnsActivity.typeNone == PublishMnsActivity.typeImage) {
				// Changing typeNone first ends ProgressRunnable's loop, and it also makes any
				// further 0 messages do nothing.
				PublishMnsActivity.typeNone = PublishMnsActivity.typeVideo;
				if (this.runnable.activity.recordDialog.isShowing()) {
					this.runnable.activity.recordDialog.dismiss();
				}
				try {

					if (false) {
						throw (new IOException());
					} else {
						this.runnable.activity.voiceRecorder.stopRecording();
					}
					PublishMnsActivity.volumeLevel = 0.0D;

				} catch (IOException exception) {
					exception.printStackTrace();
				}
				this.runnable.activity.uploadVoice(this.runnable.activity.tempFile.getAbsolutePath(),
						(int) PublishMnsActivity.amplitude);
			}
			break;
		case 1:
			this.runnable.activity.updateVolumeIcon();
			break;
		}
	}

	private final ProgressRunnable runnable;
}
