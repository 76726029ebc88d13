/*
 * Runs hold-to-talk voice recording for SayHelloActvity's button. Pressing starts a
 * RecordCountDownTimer3, shows the recording panel and starts an AudioRecorder thread that writes
 * a time-named .spx file. Sliding the finger far enough sets recordingActive to false, and release
 * or cancel stops the recorder. On release, counts from 1 to 59 seconds are passed to
 * resetRecordingUi; otherwise the timer and interface are reset here. All state lives in activity
 * fields, and a recorder that is still set blocks any new recording.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galranex.recorder.AudioRecorder;

import java.io.File;
import java.util.Date;

final class RecordTouchListener implements View.OnTouchListener {
	final SayHelloActvity activity;
	
	RecordTouchListener(SayHelloActvity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning true for every action keeps the later events of the gesture coming to this
		// listener.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 开始录音
			if (this.activity.recorder != null) {
				this.activity.isRecording = false;
				break;
			}

			this.activity.isRecording = true;
			this.activity.recordTimer = new RecordCountDownTimer3(this.activity);
			this.activity.recordTimer.start();
			this.activity.recordingPanel.setVisibility(View.VISIBLE);
			// The start position is kept so ACTION_MOVE can measure how far the finger has slid.
			this.activity.touchStartY = event.getY();
			this.activity.pressToTalkButton.setText("松开结束");
			v.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.voice_talking_button_normal));
			this.activity.voiceIcon = ((ImageView) this.activity.findViewById(R.id.chat_voice_icon));
			this.activity.voiceIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.mic_animation3));
			this.activity.talkingAnimation = ((AnimationDrawable) this.activity.voiceIcon.getDrawable());
			this.activity.talkingAnimation.start();
			// The millisecond timestamp gives each press a new file name.
			long temp = new Date().getTime();

			// The directory is chosen once and then reused: external storage when it is mounted,
			// otherwise a path under the system root.
			if (this.activity.soundCacheDir == null || this.activity.soundCacheDir.equals("")) {
				boolean flashsdCardExist = Environment.getExternalStorageState().equals("mounted");
				if (flashsdCardExist) {
					this.activity.soundCacheDir = new File(Environment.getExternalStorageDirectory(),"flashchat/Cache/soundmsg");
				} else {
					this.activity.soundCacheDir = new File(Environment.getRootDirectory(), "flashchat/Cache/soundmsg");
				}
				if (!this.activity.soundCacheDir.exists() || !this.activity.soundCacheDir.isDirectory()) {
					this.activity.soundCacheDir.mkdirs();
				}
			}

			this.activity.unusedFile = new File(this.activity.soundCacheDir, "soundMessage" + temp + ".spx");
			this.activity.pendingText = this.activity.unusedFile.getAbsolutePath();
			this.activity.recorder = new AudioRecorder(this.activity.pendingText);
			if (this.activity.recorder != null) {
				this.activity.recorder.setRecording(true);
				// Recording runs on its own thread until setRecording(false) is called.
				new Thread(this.activity.recorder).start();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (this.activity.isRecording) {
				this.activity.isRecording = false;
				// Counts from 1 to 59 go to resetRecordingUi; a release at 0 seconds or after 59
				// stops the timer, player and panel here.
				if (this.activity.recordSeconds <= 0 || this.activity.recordSeconds > 59) {
					if (this.activity.recordTimer != null) {
						this.activity.recordTimer.cancel();
						this.activity.recordTimer = null;
					}

					if (this.activity.voicePlayer != null) {
						this.activity.voicePlayer.stop();
					}

					this.activity.recordingPanel.setVisibility(View.GONE);
					this.activity.pressToTalkButton.setText("按住说话");
					this.activity.pressToTalkButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.voice_talking_button_background));
					try {
						// The recorder runs for one more second, on the touch thread, before it is
						// told to stop.
						Thread.sleep(1000L);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					if (this.activity.recorder != null) {
						this.activity.recorder.setRecording(false);
					}

					// Clearing the recorder lets the next press start a new recording.
					this.activity.recorder = null;
				} else {
					this.activity.resetRecordingUi();
				}
			} else {
				// A press that did not start a recording still stops and clears any recorder left
				// over.
				if (this.activity.recorder != null) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (this.activity.recorder != null) {
					this.activity.recorder.setRecording(false);
				}
				this.activity.recorder = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A recording whose gesture is taken away is discarded: its timer must not send it later.
			if (this.activity.isRecording) {
				this.activity.isRecording = false;
				if (this.activity.recordTimer != null) {
					this.activity.recordTimer.cancel();
					this.activity.recordTimer = null;
				}
				// The count is reset so the next recording starts at zero.
				this.activity.recordSeconds = 0;
				this.activity.recordingPanel.setVisibility(View.GONE);
				this.activity.pressToTalkButton.setText("按住说话");
				v.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.voice_talking_button_background));
			}
			if (this.activity.recorder != null) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (this.activity.recorder != null) {
				this.activity.recorder.setRecording(false);
			}
			this.activity.recorder = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.activity.isRecording) {
				this.activity.touchY = event.getY();
				// Sliding more than a fifth of the screen height cancels the send: with
				// screenHeight 1920, a move of over 384 pixels. Sliding back sets recordingActive
				// to true again.
				if (Math.abs(this.activity.touchY - this.activity.touchStartY) * 5.0F > this.activity.screenHeight) {
					this.activity.pressToTalkButton.setText("松开手指，  取消发送");
					this.activity.statusView.setText("松开手指，  取消发送");
					this.activity.recordingActive = false;
				} else {
					this.activity.pressToTalkButton.setText("松开结束");
					this.activity.statusView.setText("手指上滑，取消发送");
					this.activity.recordingActive = true;
				}
			}
			break;
		default:
			break;
		}

		return true;
	}
}
