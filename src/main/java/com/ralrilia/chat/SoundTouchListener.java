/*
 * Drives push-to-talk recording on the voice button. A press starts a new recorder, the record
 * dialog, a countdown timer and the update-timer thread. A move changes the button text by how far
 * the finger has travelled. A release stops everything and then discards the file, reports a
 * failure or uploads it. The state is the static recordState_voice, shared with
 * SendMindRecordTimer and SendMindTimerHandler, which can also stop and upload at the time limit.
 */
package com.ralrilia.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.ui.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

final class SoundTouchListener implements View.OnTouchListener {
	final SendMindActivity activity;

	SoundTouchListener(SendMindActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		boolean flag=false;
		// Action code 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE; any other value falls
		// to default and is ignored.
		switch (paramMotionEvent.getAction()) {
		default:
			break;
		case 2:
			this.activity.sv_SendMind.requestDisallowInterceptTouchEvent(true);
			this.activity.touchY = paramMotionEvent.getY();
			// The vertical distance from touchStartY is multiplied by 10 and compared with the
			// screen height. For example, on a 1920-pixel screen, a move of more than 192 pixels
			// selects the cancel text. isCancelled true means a release will upload.
			float f = 10.0F
					* Math.abs(this.activity.touchY - this.activity.touchStartY);
			if (f > this.activity.screenHeight) {
				this.activity.bt_voice.setText("松开手指，  取消录音");
				this.activity.isCancelled = false;
			} else {
				this.activity.bt_voice.setText("松开上传");
				this.activity.isCancelled = true;
			}
			break;
		case 0:
			// Down events are ignored while already recording, so a second press cannot start a
			// second recorder.
			if (SendMindActivity.recordState_voice != SendMindActivity.RECORDING) {
				long time = new Date().getTime();
				String fileName = "soundMessage" + time;
				this.activity.recorder = new VoiceRecorder(fileName,
						this.activity);
				String filePath = String.valueOf(CacheDirectory.getCacheDir(this.activity))
						+ "soundmsg/soundMessage" + time + ".amr";
				this.activity.soundFile = new File(filePath);
				// The state must be RECORDING before the update-timer thread starts, or its loop
				// exits at once.
				SendMindActivity.recordState_voice = SendMindActivity.RECORDING;
				this.activity.showRecordDialog();
				try {
					this.activity.recorder.startRecording();
				} catch (IOException localIOException) {
					localIOException.printStackTrace();
				}
				this.activity.countdownTimer = new SecondCounterTimer(
						this.activity);
				this.activity.countdownTimer.start();
				this.activity.recordThread = new Thread(
						this.activity.updateTimer);
				this.activity.recordThread.start();
			}
			break;
		case 1:
			// If the time-limit path has already set STOP, the release does nothing here.
			if (SendMindActivity.recordState_voice == SendMindActivity.RECORDING) {
				SendMindActivity.recordState_voice = SendMindActivity.STOP;
				if (this.activity.soundDialog.isShowing())
					this.activity.soundDialog.dismiss();
				try {
					this.activity.recorder.stopRecording();
				} catch (IOException e) {
					e.printStackTrace();
				}
				SendMindActivity.voiceValue = 0.0D;
				this.activity.bt_voice.setText("按住说话");
				if (this.activity.countdownTimer != null) {
					this.activity.countdownTimer.cancel();
					this.activity.countdownTimer = null;
				}
				// Recordings shorter than START seconds are discarded and the state
				// returns to idle.
				if (SendMindActivity.recodeTime < SendMindActivity.START) {
					this.activity.showShortRecordToast();
					if (this.activity.soundFile.exists())
						this.activity.soundFile.delete();
					SendMindActivity.recordState_voice = SendMindActivity.IDLE;
				} else {
					this.activity.index = 0;
					if (this.activity.isCancelled) {
						// Files of 512 bytes or less count as a failed recording and only a toast
						// is shown. When isCancelled is false, the file is deleted without
						// uploading.
						if (this.activity.soundFile.length() > 512L)
							this.activity.uploadSpeechFile(
									this.activity.soundFile.getAbsolutePath(),
									(int) SendMindActivity.recodeTime);
						else
							Toast.makeText(this.activity, "录音失败",
									Toast.LENGTH_SHORT).show();
					} else if (this.activity.soundFile.exists())
						this.activity.soundFile.delete();
				}
			}
			break;
		}
		return flag;
	}
}
