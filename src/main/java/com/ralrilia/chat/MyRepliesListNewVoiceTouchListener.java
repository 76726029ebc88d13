/*
 * Runs press-to-talk recording for MyRepliesListActivityNew. It uses static fields of that class
 * (recordState, recordVolume, amplitude) and instance fields (voiceRecorder, audioFile, sender,
 * recordThread, isRecording). Down creates a recorder and an .amr file under soundmsg in the cache
 * directory, shows the volume dialog, and starts ReplyCountdownTimer2 and activity.recordTask on a
 * new thread. Moves keep isRecording in step with the finger's distance from touchStartY, which
 * this listener never writes. Up, and cancel by falling through, stop the recorder and then either
 * delete the file or pass its path and recordVolume to uploadVoice.
 */
package com.ralrilia.chat;

import android.view.MotionEvent;
import android.view.View;

import com.cx.ralrilia.ui.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Press-to-talk handler. Down starts a recording, moving far enough vertically marks it as
 * cancelled, and up stops it and then sends or discards it.
 */
final class MyRepliesListNewVoiceTouchListener implements View.OnTouchListener
{

    MyRepliesListNewVoiceTouchListener(MyRepliesListActivityNew ppdan)
    {
        super();
        activity = ppdan;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        default:
        	// Returning false for every action, here and at the end, leaves the event to the
        	// view's own handling.
        	return false;
        	
        case MotionEvent.ACTION_DOWN:
            // The shared static recordState blocks a second recording from starting while one is
            // already running.
            if(MyRepliesListActivityNew.recordState != MyRepliesListActivityNew.stateRecording)
            {
                // The same millisecond timestamp names both the recorder and the .amr file, so the
                // two stay paired.
                long l = (new Date()).getTime();
                activity.voiceRecorder = new VoiceRecorder((new StringBuilder("soundMessage"))
                		.append(l).toString(), activity);
                activity.audioFile = new File((new StringBuilder(String.valueOf(CacheDirectory.getCacheDir(activity))))
                		.append("soundmsg/soundMessage").append(l).append(".amr").toString());
                MyRepliesListActivityNew.recordState = MyRepliesListActivityNew.stateRecording;
                activity.voiceButton.setText("\u677E\u5F00\u53D1\u9001");
                activity.voiceButton.setBackgroundDrawable(activity.getResources().getDrawable(0x7f0202e0));
                // The dialog is shown before recording starts; the up branch dismisses it only if
                // it is still showing.
                activity.showVolumeDialog();
                // A failed start is only logged. State, timer and record thread still start, so
                // the up event will still run its cleanup.
                try {
                	activity.voiceRecorder.startRecording();
				} catch (IOException e) {
					e.printStackTrace();
				}
                // Each press creates a new timer in sender, replacing any earlier one; the up
                // branch cancels it and sets it to null.
                activity.sender = new ReplyCountdownTimer2(activity);
                activity.sender.start();
                // recordTask runs on a fresh thread for each press, and this listener never joins
                // or interrupts it.
                activity.recordThread = new Thread(activity.recordTask);
                activity.recordThread.start();                
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            // A gesture taken away mid-recording is stopped and discarded like a cancelling up.
            if(MyRepliesListActivityNew.recordState == MyRepliesListActivityNew.stateRecording)
                activity.isRecording = false;
        // ACTION_CANCEL arrives here through the missing break, with isRecording already false, so
        // a recording long enough to keep is discarded rather than uploaded.
        case MotionEvent.ACTION_UP:
        	// An up event without an active recording is ignored. This keeps stop and upload from
        	// running twice.
        	int status = MyRepliesListActivityNew.recordState;
            if(status != MyRepliesListActivityNew.stateRecording)
                break; 
            // State is marked stopped before the dialog and recorder are torn down.
            MyRepliesListActivityNew.recordState = MyRepliesListActivityNew.stateStopped;
            if(activity.volumeDialog.isShowing())
                activity.volumeDialog.dismiss();
            try {
            	activity.voiceRecorder.stopRecording();
            	// amplitude is cleared only when stopRecording returns normally; on an IOException
            	// it keeps its last value.
            	MyRepliesListActivityNew.amplitude = 0;
			} catch (IOException e2) {
				e2.printStackTrace();
			}
            activity.voiceButton.setText("\u6309\u4F4F\u8BF4\u8BDD");
            activity.voiceButton.setBackgroundDrawable(activity.getResources().getDrawable(0x7f0202df));
            // The countdown timer is cancelled and cleared so a late tick cannot act on a finished
            // recording.
            if(activity.sender != null)
            {
                activity.sender.cancel();
                activity.sender = null;
            }
            // A recording shorter than minRecordLength is deleted, and state returns to idle
            // rather than stopped.
            if(MyRepliesListActivityNew.recordVolume < MyRepliesListActivityNew.minRecordLength)
            {
                activity.showRecordTooShortToast();
                if(activity.audioFile.exists())
                    activity.audioFile.delete();
                MyRepliesListActivityNew.recordState = MyRepliesListActivityNew.stateIdle;
                break;
            }
            // isRecording is set by the move handler. When false, the finger left the send zone,
            // so the file is dropped instead of uploaded.
            if(activity.isRecording)
            {
            	// isRecording is not reset on down, so a press released without any move uses the
            	// value left by the previous gesture. After upload, recordState stays stateStopped
            	// rather than idle; down checks only for stateRecording, so the next press still
            	// starts.
            	MyRepliesListActivityNew.uploadVoice(activity, activity.audioFile.getAbsolutePath(), (int) MyRepliesListActivityNew.recordVolume);
            } else
            {
                // recordStatus is set to 0 only on this discard path.
                activity.recordStatus = 0;
                if(activity.audioFile.exists())
                    activity.audioFile.delete();
            }
            break;

        case MotionEvent.ACTION_MOVE:
            activity.touchY = motionevent.getY();
            // Cancel zone: vertical travel of more than a fifth of the screen height. For example,
            // on a 1920 px screen that is more than 384 px.
            if(Math.abs(activity.touchY - activity.touchStartY) * 5F > activity.screenHeight)
            {
                activity.voiceButton.setText("\u677E\u5F00\u624B\u6307\uFF0C  \u53D6\u6D88\u53D1\u9001");
                // Rewritten on every move, so sliding back inside the zone before release restores
                // sending.
                activity.isRecording = false;
            } else
            {
                activity.voiceButton.setText("\u677E\u5F00\u53D1\u9001");
                activity.isRecording = true;
            }
            break;
        }
        return false;
    }

    final MyRepliesListActivityNew activity;
}
