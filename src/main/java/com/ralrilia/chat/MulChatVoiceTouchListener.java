/*
 * Runs hold-to-talk voice recording in MulChatActivity, with the static statusError as its state.
 * A press starts a VoiceRecorder, a cache .amr file, the volume dialog, a RecordingTimer and a
 * thread running recordRunnable. Dragging switches between send and cancel. A release or cancel
 * stops recording, then sends, reports a too-short recording, or deletes the file. Returning false
 * leaves the event to the button.
 */
package com.ralrilia.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.ui.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

final class MulChatVoiceTouchListener implements View.OnTouchListener
{
	final MulChatActivity activity;

	MulChatVoiceTouchListener(MulChatActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A press while already in the playing state is ignored, so only one recording runs at
			// a time.
			if (MulChatActivity.statusError != MulChatActivity.statusPlaying)
			{
				// One timestamp names both the recorder and the file, so they refer to the same
				// recording.
				Date time = new Date();
				activity.recordHelper = new VoiceRecorder("soundMessage" + time.getTime(), activity);
				activity.tempDir2 = new File(CacheDirectory.getCacheDir(activity) + "soundmsg/" + "soundMessage" + time.getTime() + ".amr");
				MulChatActivity.statusError = MulChatActivity.statusPlaying;
				activity.holdToTalkButton.setText("松开发送");
				activity.holdToTalkButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.input_press_bg));
				activity.showVolumeDialog();
				try
				{
					activity.recordHelper.startRecording();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				activity.timerTask = new RecordingTimer(activity);
				activity.timerTask.start();
				activity.saveThread = new Thread(activity.recordRunnable);
				activity.saveThread.start();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The new y is compared with touchStartX. A gap over a fifth of screenHeight, such as
			// 500 px on a 2000 px screen, clears recording so a release discards.
			activity.touchStartY = event.getY();
			//大于1/5的屏幕高度
			if (Math.abs(activity.touchStartY - activity.touchStartX) * 5.0f > activity.screenHeight)
			{
				activity.holdToTalkButton.setText("松开手指，  取消发送");
				activity.recording = false;
			}
			else
			{
				activity.holdToTalkButton.setText("松开发送");
				activity.recording = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A gesture taken away mid-recording is stopped and discarded like a cancelling up.
			if (MulChatActivity.statusError == MulChatActivity.statusPlaying)
			{
				activity.recording = false;
			}
		// ACTION_CANCEL falls through into this branch and shares its stop logic.
		case MotionEvent.ACTION_UP:
			if (MulChatActivity.statusError == MulChatActivity.statusPlaying)
			{
				// The state leaves playing first, so a repeated up does nothing.
				MulChatActivity.statusError = MulChatActivity.statusSending;
				if (activity.volumeDialog.isShowing())
				{
					activity.volumeDialog.dismiss();
				}
				try
				{
					activity.recordHelper.stopRecording();
					MulChatActivity.amplitude = 0.0;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				activity.holdToTalkButton.setText("按住说话");
				activity.holdToTalkButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.input_normal_bg));
				if (activity.timerTask != null)
				{
					activity.timerTask.cancel();
					activity.timerTask = null;
				}
				// A volumeScale below statusRecording counts as too short: the file is deleted and
				// the state returns to idle, while the other outcomes leave it at sending.
				if (MulChatActivity.volumeScale < MulChatActivity.statusRecording)
				{
					activity.showRecordTooShortToast();
					if (activity.tempDir2 != null && activity.tempDir2.exists())
					{
						activity.tempDir2.delete();
					}
					MulChatActivity.statusError = MulChatActivity.statusIdle;
				}
				else if (activity.recording)
				{
					// A file of 512 bytes or less is reported as failed; a send passes the path
					// and volumeScale cut to an int.
					if (activity.tempDir2.length() > 512L)
					{
						MulChatActivity.sendVoiceMessage(activity, activity.tempDir2.getAbsolutePath(), (int)MulChatActivity.volumeScale);
					}
					else
					{
						Toast.makeText(activity, "录音失败", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					// A recording cancelled by dragging resets recordCount and deletes its file.
					activity.recordCount = 0;
					if (activity.tempDir2 != null && activity.tempDir2.exists())
					{
						activity.tempDir2.delete();
					}
				}
			}
			break;
		}
		return false;
	}
}
