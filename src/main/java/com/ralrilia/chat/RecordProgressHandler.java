/*
 * Handles the messages RecordProgressRunnable posts, on the thread that created this handler: what
 * 0 ends a recording that reached the time limit, and what 1 refreshes the amplitude icon.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class RecordProgressHandler extends Handler {
	final RecordProgressRunnable poller;

	RecordProgressHandler(RecordProgressRunnable paramRecordProgressRunnable) {
		poller = paramRecordProgressRunnable;
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 0:
			// It acts only while still recording, so after the first 0 message the repeats the
			// poller keeps posting until the state changes do nothing.
			if (MyRepliesListActivityNew.recordState == MyRepliesListActivityNew.stateRecording) {
				MyRepliesListActivityNew.recordState = MyRepliesListActivityNew.stateStopped;
				if (poller.activity.volumeDialog.isShowing())
					poller.activity.volumeDialog.dismiss();
				try {
					poller.activity.voiceRecorder.stopRecording();
					MyRepliesListActivityNew.amplitude = 0.0;
				} catch (IOException localIOException) {
					localIOException.printStackTrace();
				}
				poller.activity.voiceButton.setText("按住说话");
				poller.activity.voiceButton.setBackgroundDrawable(poller.activity.getResources().getDrawable(R.drawable.ido_form_recorder_style));
				// The elapsed seconds are truncated for upload; for example, 12.6 becomes 12.
				MyRepliesListActivityNew.uploadVoice(poller.activity, poller.activity.audioFile.getAbsolutePath(), (int) MyRepliesListActivityNew.recordVolume);
			}
			break;
		case 1:
			poller.activity.updateAmplitudeIcon();
			break;
		default:
			break;
		}
	}
}
