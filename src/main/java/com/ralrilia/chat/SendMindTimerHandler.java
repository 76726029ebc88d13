/*
 * Handles messages from SendMindRecordTimer on the looper of the thread that created it. A "what"
 * of 1 refreshes the volume image, and a "what" of 0 ends a recording that reached the time limit.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class SendMindTimerHandler extends Handler {
	final SendMindRecordTimer timer;

	SendMindTimerHandler(SendMindRecordTimer timer) {
		this.timer = timer;
	}

	@SuppressWarnings("deprecation")
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 1:
			this.timer.activity.updateVolumeImage();
			return;
		case 0:
			break;
		default:
			return;
		}
		// The state check makes repeated 0 messages harmless. The first one sets STOP, which also
		// ends the timer loop, and uploads; later ones no longer find RECORDING.
		if (SendMindActivity.recordState_voice == SendMindActivity.RECORDING) {
			SendMindActivity.recordState_voice = SendMindActivity.STOP;
			if (this.timer.activity.soundDialog.isShowing())
				this.timer.activity.soundDialog.dismiss();
			try {
				this.timer.activity.recorder.stopRecording();
			} catch (IOException e) {
				e.printStackTrace();
			}
			SendMindActivity.voiceValue = 0.0D;
			// The upload gets whole elapsed seconds; for example, a recodeTime of 59.8 truncates
			// to 59.
			this.timer.activity.uploadSpeechFile(this.timer.activity.soundFile
					.getAbsolutePath(), (int) SendMindActivity.recodeTime);
		}
	}
}
