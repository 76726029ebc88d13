/*
 * Drives hold-to-record voice messages on the send button. A press checks the stored avatar, then
 * starts a VoiceRecorder, the record dialog, a countdown timer and the activity's record thread.
 * Dragging far enough vertically arms cancellation. Release stops the recording and either
 * discards the file or uploads it. recordState, recordTime and recordAmplitude are static fields
 * of DetailAboutMeActivity, so all instances share them.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.ui.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

final class VoiceTouchListener implements View.OnTouchListener
{
    final DetailAboutMeActivity activity;

    VoiceTouchListener(DetailAboutMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
	public final boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
        default:
        	break;
        case MotionEvent.ACTION_DOWN:
            // The preference key is the current user id followed by defaultHeadImg; a missing
            // entry gives null, which passes the check below.
            String defaultHeadImg = activity.getSharedPreferences("isDefaultHeadimg",0).getString(activity.session.getUserId(activity.context)+"defaultHeadImg", null);
            // users still on the default avatar must set one before recording
            if ("http://www.media.example:8088/images//defaultThumbUserIcon.png".equals(defaultHeadImg)){
            	// recordState is reset to none, so a later release finds nothing running and does
            	// nothing.
            	DetailAboutMeActivity.recordState = DetailAboutMeActivity.recordNone;
                activity.showNeedAvatarDialog();
            	break;
            }
            // A second press while a recording runs is ignored.
            if (DetailAboutMeActivity.recordState == DetailAboutMeActivity.recordRunning){
                break;
            }
            // One timestamp names both the recorder and the cache file path.
            long time = new Date().getTime();
            activity.voiceRecorder = new VoiceRecorder("soundMessage"+(time), activity);
            activity.imageFile = new File(CacheDirectory.getCacheDir(activity)+ "soundmsg/soundMessage"+time+".amr");
            DetailAboutMeActivity.recordState = DetailAboutMeActivity.recordRunning;
            activity.sendButton.setText("松开发送");
            Drawable pressedDrawable = activity.getResources().getDrawable(R.drawable.chat_btn_press);
            activity.sendButton.setBackgroundDrawable(pressedDrawable);
            activity.showRecordDialog();
            // A failed start is only printed; the timer and record thread still start below.
            try {
				activity.voiceRecorder.startRecording();
			} catch (IOException e) {
				e.printStackTrace();
			}
            activity.recordTimer = new RecordCountDownTimer2(activity);
            activity.recordTimer.start();
            activity.recordThread = new Thread(activity.recordRunnable);
            activity.recordThread.start();
    		break;
        case MotionEvent.ACTION_MOVE:
            activity.touchMoveY = event.getY();
            // Cancel arms when the finger moves more than a fifth of the screen height from
            // touchDownY, for example over 384 px on a 1920 px screen; moving back disarms it.
            if (Math.abs(activity.touchMoveY - activity.touchDownY) * 5.0F > activity.screenHeight)
            {
                activity.sendButton.setText("松开手指，  取消发送");
                activity.recordCanceled = true;
                break;
            }
            activity.sendButton.setText("松开发送");
            activity.recordCanceled = false;
        	break;
        // No break here: a cancelled gesture falls through to the release handling with
        // recordCanceled set, so the file is deleted rather than uploaded.
        case MotionEvent.ACTION_CANCEL:
        	activity.recordCanceled = true;
        case MotionEvent.ACTION_UP:
        	// Release does nothing unless a recording is running.
        	if (DetailAboutMeActivity.recordState == DetailAboutMeActivity.recordRunning){
                DetailAboutMeActivity.recordState = DetailAboutMeActivity.recordDone;
                if(activity.recordDialog.isShowing())
                	activity.recordDialog.dismiss();
                try {
					activity.voiceRecorder.stopRecording();
					DetailAboutMeActivity.recordAmplitude = 0.0D;
				} catch (IOException e) {
					e.printStackTrace();
				}
                activity.sendButton.setText("按住说话");
                Drawable normalDrawable = activity.getResources().getDrawable(R.drawable.chat_btn);
                activity.sendButton.setBackgroundDrawable(normalDrawable);
                // The countdown stops before the length checks, so it ends even when the clip is
                // discarded.
                if (activity.recordTimer!= null){
                	activity.recordTimer.cancel();
                	activity.recordTimer = null;
                }
                // Recordings shorter than minRecordSeconds are discarded as too short, and the
                // file is deleted.
                if (DetailAboutMeActivity.recordTime < DetailAboutMeActivity.minRecordSeconds){
                	activity.showRecordTooShortToast();
                	if (activity.imageFile.exists())
                		activity.imageFile.delete();
                	DetailAboutMeActivity.recordState = DetailAboutMeActivity.recordNone;
                	break;
                }
                if (!activity.recordCanceled){
                	// A file of 512 bytes or less counts as a failed recording and only shows a
                	// toast; larger files are uploaded with recordTime truncated to int.
                	if (activity.imageFile.length()>512)
                		activity.uploadVoice(activity.imageFile.getAbsolutePath(),(int) DetailAboutMeActivity.recordTime);
                	else
                		Toast.makeText(activity, "录音失败", Toast.LENGTH_SHORT).show();
                } else {
                	// A cancelled clip resets recordCount and has its file deleted.
                	activity.recordCount = 0;
                	if (activity.imageFile.exists())
                		activity.imageFile.delete();
                }
                break;
            }
            break;
		}
		// Returning false leaves each event unconsumed, so the button's own touch handling still
		// runs.
		return false;
    }
    
}
