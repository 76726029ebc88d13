/*
 * Applies the recording timer's messages on the thread that created it. Message 0 ends a recording
 * that reached its time limit and uploads it. Message 1 redraws the volume icon from the level the
 * timer stored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class RecordMessageHandler extends Handler {
	
	final RecordTimerTask2 timer;
	
	RecordMessageHandler(RecordTimerTask2 recordTimerTask2) {
		timer = recordTimerTask2;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 0:
			// It only acts while still recording, so repeated limit messages, or one that arrives
			// after recording already stopped, do nothing.
			if (TopicDetailActivity.recordState == TopicDetailActivity.stateRecording) {
				TopicDetailActivity.recordState = TopicDetailActivity.stateCancelled;
				if (timer.activity.speechDialog.isShowing()) {
					timer.activity.speechDialog.dismiss();
				}
				try {
					if (false) {
						throw (IOException) null;
					}
					timer.activity.downloadHelper.stopRecording();
					// The stored level is reset once the recorder has stopped.
					TopicDetailActivity.volumeLevel = 0.0;
				} catch (IOException e) {
					e.printStackTrace();
				}
				timer.activity.voiceInputButton.setText("按住说话");
				timer.activity.voiceInputButton.setBackgroundDrawable(timer.activity.getResources().getDrawable(R.drawable.voice_button_drawable));
				// The elapsed-seconds counter is cut to an int for the upload, so 60.2 becomes 60.
				TopicDetailActivity.uploadSpeech(timer.activity, timer.activity.recordFile.getAbsolutePath(), (int) TopicDetailActivity.touchY);
			}
			break;

		case 1:
			timer.activity.updateVolumeIcon();
			break;

		}
	}
}
