/*
 * Carries out, on the handler's thread, the steps the recording timer asks for. Message 1
 * refreshes the volume icon. Message 0 ends a recording that reached its time limit: it stops the
 * recorder, restores the record button and uploads the file.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class RecordTimerHandler extends Handler {

	RecordTimerHandler(RecordTimerTask arg) {
		owner = arg;
	}

	final RecordTimerTask owner;

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The state check makes repeated 0 messages harmless, because only the first one that
			// arrives while recording switches to sending and uploads.
			if (MyRepliesListActivity.stateDefault == MyRepliesListActivity.stateRecording) {
				MyRepliesListActivity.stateDefault = MyRepliesListActivity.stateSending;
				if (this.owner.activity.recordDialog.isShowing())
					this.owner.activity.recordDialog.dismiss();
				try {
					if (false) {
						throw (IOException) null;
					}
					this.owner.activity.voiceRecorder.stopRecording();
					MyRepliesListActivity.amplitude = 0.0D;
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.owner.activity.recordButton.setText("按住说话");
				this.owner.activity
						.recordButton
						.setBackgroundDrawable(this.owner.activity
								.getResources().getDrawable(
										R.drawable.record_btn));
				// The elapsed seconds are truncated to an int, e.g. 12.4 becomes 12, and sent
				// along with the recording's path.
				this.owner.activity.uploadVoice(
						this.owner.activity.recordFile.getAbsolutePath(),
						(int) MyRepliesListActivity.volumeLevel);
			}
			break;
		case 1:
			this.owner.activity.updateVolumeIcon();
			break;
		}
	}
}
