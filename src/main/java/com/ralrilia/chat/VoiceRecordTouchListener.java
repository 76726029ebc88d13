/*
 * Runs hold-to-talk voice comments in MindDetailActivity, with the static STATE_IDLE as its state.
 * A press starts a VoiceRecorder on a timestamped cache .amr file, the record dialog, a
 * RecordCountdownTimer and a thread running commentRefreshTask. Moves switch between send and
 * cancel. A release sends, rejects or discards the file, while ACTION_CANCEL discards it. Other
 * actions return false with no change.
 */
package com.ralrilia.chat;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.ui.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

final class VoiceRecordTouchListener implements View.OnTouchListener
{
	final MindDetailActivity activity;

	VoiceRecordTouchListener(MindDetailActivity act)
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
			// The flag is read under the current user id plus "defaultHeadImg". A missing value is
			// null and matches neither default URL, so recording may start.
			SharedPreferences defaultHeadImg = activity.getSharedPreferences("isDefaultHeadimg", 0);
			String headImg = defaultHeadImg.getString(activity.userSession.getCurrentUserId(activity.context) + "defaultHeadImg", null);
			if (activity.defaultFemaleAvatarUrl.equals(headImg) || activity.defaultMaleAvatarUrl.equals(headImg))
			{
				// A user on a default avatar gets the state TYPE_IMAGE and the delete dialog
				// instead of a recording.
				MindDetailActivity.STATE_IDLE = MindDetailActivity.TYPE_IMAGE;
				activity.showDeleteDialog();
			}
			else if (MindDetailActivity.STATE_IDLE != MindDetailActivity.TYPE_RECORD)
			{
				Date time = new Date();
				activity.shareHelper = new VoiceRecorder("soundMessage" + time.getTime(), activity);
				activity.recordFile = new File(CacheDirectory.getCacheDir(activity) + "soundmsg/" + "soundMessage" + time.getTime() + ".amr"); 
				MindDetailActivity.STATE_IDLE = MindDetailActivity.TYPE_RECORD;
				activity.sendButton.setText("松开发送");
				activity.sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.input_press_bg));
				activity.showRecordDialog();
				try
				{
					activity.shareHelper.startRecording();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// commentAdapter holds the countdown timer, which the release and cancel branches
				// cancel and clear.
				activity.commentAdapter = new RecordCountdownTimer(activity);
				activity.commentAdapter.start();
				activity.recordThread = new Thread(activity.commentRefreshTask);
				activity.recordThread.start();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A vertical drag from touchDownY of over a fifth of screenHeight, such as 300 px on a
			// 1280 px screen (threshold 256), clears isReplying so a release discards.
			activity.touchLastY = event.getY();
			//大于1/5的屏幕高度
			if (Math.abs(activity.touchLastY - activity.touchDownY) * 5.0F > activity.screenHeight)
			{
				activity.sendButton.setText("松开手指，  取消发送");
				activity.isReplying = false;
			}
			else
			{
				activity.sendButton.setText("松开发送");
				activity.isReplying = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (MindDetailActivity.STATE_IDLE == MindDetailActivity.TYPE_RECORD)
			{
				// Leaving TYPE_RECORD first makes a repeated up do nothing; the state ends as
				// TYPE_PRAISE unless the too-short case sets it to TYPE_IMAGE.
				MindDetailActivity.STATE_IDLE = MindDetailActivity.TYPE_PRAISE;
				if (activity.recordDialog.isShowing())
					activity.recordDialog.dismiss();
				try
				{
					activity.shareHelper.stopRecording();
					MindDetailActivity.micAmplitude = 0.0;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				activity.sendButton.setText("按住说话");
				activity.sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.input_normal_bg));
				if (activity.commentAdapter != null)
				{
					activity.commentAdapter.cancel();
					activity.commentAdapter = null;
				}
				// A static touchStartY below TYPE_TEXT counts as too short and deletes the file;
				// otherwise its int value goes to uploadSpeech with the path.
				if (MindDetailActivity.touchStartY < MindDetailActivity.TYPE_TEXT)
				{
					activity.showRecordTooShortToast();
					if (activity.recordFile.exists())
						activity.recordFile.delete();
					MindDetailActivity.STATE_IDLE = MindDetailActivity.TYPE_IMAGE;
				}
				else if (activity.isReplying)
				{
					// Files of 512 bytes or less are reported as failed and not uploaded.
					if (activity.recordFile.length() > 512L)
						activity.uploadSpeech(activity.recordFile.getAbsolutePath(), (int)MindDetailActivity.touchStartY);
					else
						Toast.makeText(activity, "录音失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// A recording cancelled by dragging resets recordedSeconds and deletes its
					// file.
					activity.recordedSeconds = 0;
					if (activity.recordFile.exists())
						activity.recordFile.delete();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Stops the recording as a release would, but never uploads: the counter is reset and
			// the file deleted.
			if (MindDetailActivity.STATE_IDLE == MindDetailActivity.TYPE_RECORD)
			{
				MindDetailActivity.STATE_IDLE = MindDetailActivity.TYPE_PRAISE;
				if (activity.recordDialog.isShowing())
					activity.recordDialog.dismiss();
				try
				{
					activity.shareHelper.stopRecording();
					MindDetailActivity.micAmplitude = 0.0;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				activity.sendButton.setText("按住说话");
				activity.sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.input_normal_bg));
				if (activity.commentAdapter != null)
				{
					activity.commentAdapter.cancel();
					activity.commentAdapter = null;
				}
				activity.recordedSeconds = 0;
				if (activity.recordFile.exists())
					activity.recordFile.delete();
			}
			break;
		default:
			return false;
		}
		return false;
	}
}
