package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.ui.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Push-to-talk: press starts recording, moving far away arms cancel, release sends or discards.
 */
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
            String defaultHeadImg = activity.getSharedPreferences("isDefaultHeadimg",0).getString(activity.session.getUserId(activity.context)+"defaultHeadImg", null);
            // users still on the default avatar must set one before recording
            if ("http://www.media.example:8088/images//defaultThumbUserIcon.png".equals(defaultHeadImg)){
            	DetailAboutMeActivity.stateNone = DetailAboutMeActivity.stateIdle;
                activity.showNeedAvatarDialog();
            	break;
            }
            // A second down event while already recording is ignored.
            if (DetailAboutMeActivity.stateNone == DetailAboutMeActivity.stateRecording){
                break;
            }
            // The timestamp gives the recorder name and the .amr file the same unique suffix.
            long time = new Date().getTime();
            activity.loadingView = new VoiceRecorder("soundMessage"+(time), activity);
            activity.recordFile = new File(CacheDirectory.getCacheDir(activity)+ "soundmsg/soundMessage"+time+".amr");
            DetailAboutMeActivity.stateNone = DetailAboutMeActivity.stateRecording;
            activity.sendButton.setText("松开发送");
            Drawable pressedDrawable = activity.getResources().getDrawable(R.drawable.chat_btn_press);
            activity.sendButton.setBackgroundDrawable(pressedDrawable);
            activity.showRecordDialog();
            try {
				activity.loadingView.startRecording();
			} catch (IOException e) {
				e.printStackTrace();
			}
            activity.voicePopup = new RecordCountDownTimer2(activity);
            activity.voicePopup.start();
            activity.recordThread = new Thread(activity.hideReplyRunnable);
            activity.recordThread.start();
    		break;
        case MotionEvent.ACTION_MOVE:
            activity.touchY = event.getY();
            // Moving more than one fifth of the screen height from the start point arms cancel.
            if (Math.abs(activity.touchY - activity.touchStartY) * 5.0F > activity.screenHeight)
            {
                activity.sendButton.setText("松开手指，  取消发送");
                activity.isRecording = false;
                break;
            }
            activity.sendButton.setText("松开发送");
            activity.isRecording = true;
        	break;
        case MotionEvent.ACTION_UP:
        	// Release only acts on an active recording, and the state is changed before stopping
        	// so it runs once.
        	if (DetailAboutMeActivity.stateNone == DetailAboutMeActivity.stateRecording){
                DetailAboutMeActivity.stateNone = DetailAboutMeActivity.stateError;
                if(activity.recordDialog.isShowing())
                	activity.recordDialog.dismiss();
                try {
					activity.loadingView.stopRecording();
					DetailAboutMeActivity.recordAmplitude = 0.0D;
				} catch (IOException e) {
					e.printStackTrace();
				}
                activity.sendButton.setText("按住说话");
                Drawable normalDrawable = activity.getResources().getDrawable(R.drawable.chat_btn);
                activity.sendButton.setBackgroundDrawable(normalDrawable);
                if (activity.voicePopup!= null){
                	activity.voicePopup.cancel();
                	activity.voicePopup = null;
                }
                // Recordings below the stateSending threshold are discarded as too short, and the
                // file is deleted.
                if (DetailAboutMeActivity.currentVolume < DetailAboutMeActivity.stateSending){
                	activity.showRecordTooShortToast();
                	if (activity.recordFile.exists())
                		activity.recordFile.delete();
                	DetailAboutMeActivity.stateNone = DetailAboutMeActivity.stateIdle;
                	break;
                }
                if (activity.isRecording){
                	// Files of 512 bytes or less are treated as failed recordings and are not
                	// sent.
                	if (activity.recordFile.length()>512)
                		activity.reportRecording(activity.recordFile.getAbsolutePath(),(int) DetailAboutMeActivity.currentVolume);
                	else
                		Toast.makeText(activity, "录音失败", Toast.LENGTH_SHORT).show();
                } else {
                	activity.recordStatus = 0;
                	if (activity.recordFile.exists())
                		activity.recordFile.delete();
                }
                break;
            }
            break;
		}
		// Returning false leaves the event for other handlers, such as the button's own press
		// state.
		return false;
    }
    
}
