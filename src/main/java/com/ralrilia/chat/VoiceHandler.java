/*
 * Handles messages from the record progress task on the thread the Handler is bound to. Message 0
 * ends a recording that is still running and uploads the file. Message 1 redraws the volume image.
 * Any other code is ignored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class VoiceHandler extends Handler {
	final MindDetailProgressTask host;

	VoiceHandler(final MindDetailProgressTask progressTask) {
		host = progressTask;
		
	}
	@Override
	public final void handleMessage(final Message message) {
		switch (message.what) {
		case 0:
			// The shared static state is checked and switched first, so a later 0 message after
			// recording has stopped does nothing.
			if (MindDetailActivity.STATE_IDLE == MindDetailActivity.TYPE_RECORD) {
				MindDetailActivity.STATE_IDLE = MindDetailActivity.TYPE_PRAISE;
				if (host.activity.recordDialog.isShowing()) {
					host.activity.recordDialog.dismiss();
				}
				try {
					// 停止录音
					host.activity.shareHelper.stopRecording();
					// The amplitude is reset only if stopRecording returns without throwing.
					MindDetailActivity.micAmplitude = 0.0D;
				} catch (final IOException e) {
					e.printStackTrace();
				}
				// The send button returns to its idle label and background before the upload
				// starts.
				host.activity.sendButton.setText("按住说话");
				host.activity.sendButton.setBackgroundDrawable(host.activity.getResources().getDrawable(R.drawable.mind_cmt_send_btn_bg));
				
				 host.activity.uploadSpeech(
						host.activity.recordFile.getAbsolutePath(),
						(int) MindDetailActivity.touchStartY);
			}
			break;
		case 1:
			host.activity.updateVolumeImage();
			break;
		}
	}
}
