/*
 * Drives press-and-hold voice recording for a comment. A press checks the user's avatar, then
 * starts a recorder, a 60 second VoiceTimerCountDown and the activity's delayedTask thread. Moving
 * far enough vertically switches to cancel mode. Release or cancel stops everything, then uploads
 * the clip, discards it or rejects it as too short. The recording state is a static field on
 * TopicDetailActivity, shared by all instances, and it blocks a second start.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.ui.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/** 
 * 
 * 说明： 发送语音触摸监听
 */
final class TopicDetailVoiceRecordTouchListener implements View.OnTouchListener {

	TopicDetailVoiceRecordTouchListener(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			SharedPreferences prefs = activity.getSharedPreferences(
					"isDefaultHeadimg", Context.MODE_PRIVATE);
			// The preference key is the user id followed by "defaultHeadImg".
			String defaultImg = prefs.getString(activity.session.getUserId(activity.context)
					+ "defaultHeadImg", null);
			// users still on a default avatar are asked to set one first
			if (activity.defaultFemaleAvatar.equals(defaultImg)
					|| activity.defaultMaleAvatar.equals(defaultImg)) {
				TopicDetailActivity.recordState = TopicDetailActivity.stateIdle;
				activity.showPromptDialog();
				return false;
			}
			// A second down while already recording is ignored, so no new recorder or file is
			// made.
			if (TopicDetailActivity.recordState != TopicDetailActivity.stateRecording) {
				Date date = new Date();
				long time = date.getTime();
				activity.downloadHelper = new VoiceRecorder("soundMessage"+time, activity);
				// The recorder name and the file share one timestamp; e.g. time 1000 gives
				// soundMessage1000 and soundmsg/soundMessage1000.amr under the cache dir.
				activity.recordFile = new File(CacheDirectory.getCacheDir(activity)
						+ "soundmsg/soundMessage" + time + ".amr");
				TopicDetailActivity.recordState = TopicDetailActivity.stateRecording;

				activity.voiceInputButton.setText("松开发送");
				activity.voiceInputButton.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.default_rectangle_circular_selected));
				activity.showRecordingDialog();
				try {
					// A failed start is only logged; the state stays recording, and the timer and
					// thread still start.
					activity.downloadHelper.startRecording();
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.shareCallback = new VoiceTimerCountDown(activity);
				activity.shareCallback.start();
				activity.recordThread = new Thread(activity.delayedTask);
				activity.recordThread.start();
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			activity.upY = event.getY();
			// The drag is weighted fivefold, so cancelling needs a vertical move of more than a
			// fifth of the screen height; e.g. with screenHeight 1920, a drag of over 384 px.
			float ss = Math.abs(activity.upY - activity.downY) * 5.0F;
			if (ss > activity.screenHeight) {
				activity.voiceInputButton.setText("松开手指，  取消发送");
				activity.isVoiceMode = false;
				break;
			}
			activity.voiceInputButton.setText("松开发送");
			activity.isVoiceMode = true;
		}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A gesture taken away mid-recording is stopped and discarded like a cancelling up.
			if (TopicDetailActivity.recordState == TopicDetailActivity.stateRecording) {
				activity.isVoiceMode = false;
			}
		case MotionEvent.ACTION_UP: {
			// An up with no active recording, for example after the avatar prompt, does nothing.
			if (TopicDetailActivity.recordState == TopicDetailActivity.stateRecording) {
				TopicDetailActivity.recordState = TopicDetailActivity.stateCancelled;
				if (activity.speechDialog.isShowing()) {
					activity.speechDialog.dismiss();
				}
				try {
					activity.downloadHelper.stopRecording();
					TopicDetailActivity.volumeLevel = 0.0;
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.voiceInputButton.setText("按住说话");
				activity.voiceInputButton.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.default_rectangle_circular));
				if (activity.shareCallback != null) {
					activity.shareCallback.cancel();
					activity.shareCallback = null;
				}
				// A touchY below recordFlag counts as too short: the file is deleted and the state
				// returns to idle.
				if (TopicDetailActivity.touchY < TopicDetailActivity.recordFlag) {
					activity.showRecordTooShortToast();
					if (activity.recordFile.exists()) {
						activity.recordFile.delete();
					}
					TopicDetailActivity.recordState = TopicDetailActivity.stateIdle;
				} else if (activity.isVoiceMode) {
					// Files of 512 bytes or less are treated as failed and not uploaded, and
					// touchY is passed on as an int. In this branch and in the discard branch, the
					// state stays at stateCancelled.
					if (activity.recordFile.length() > 512L) {
						TopicDetailActivity.uploadSpeech(activity,
								activity.recordFile.getAbsolutePath(), (int) TopicDetailActivity.touchY);
					} else {
						Toast.makeText(activity, "录音失败", 0).show();
					}
				} else
				{
					activity.recordDuration = 0;
					if (activity.recordFile.exists()) {
						activity.recordFile.delete();
					}
				}
			}
		}
		break;
		}
		// Returning false in every case leaves the event to the view's own touch handling.
		return false;
	}

	final TopicDetailActivity activity;
}
