/*
 * Runs press-to-talk recording for MyRepliesListActivity. It uses the class's static stateDefault,
 * volumeLevel and amplitude and the instance's voiceRecorder, recordFile, recorderHelper and
 * recordThread. Down creates a recorder and cache .amr file sharing one timestamp, shows the
 * record dialog, and starts ReplyCountdownTimer and hideRecordRunnable on a new thread. Moves set
 * isCancelled from the vertical distance to touchStartY. Up stops the recorder, then deletes,
 * uploads or drops the file, while cancel stops it and always deletes the file.
 */
package com.ralrilia.chat;

import android.view.MotionEvent;
import android.view.View;

import com.cx.ralrilia.ui.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

final class MyRepliesListVoiceTouchListener implements View.OnTouchListener {
	
	MyRepliesListVoiceTouchListener(MyRepliesListActivity activity) {
		this.activity = activity;
	}
	
	final MyRepliesListActivity activity;

	@Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A second press while already recording is ignored so a recording in progress is not
            // replaced.
            if (MyRepliesListActivity.stateDefault == MyRepliesListActivity.stateRecording) {
                return false;
            }
            // The current time in milliseconds names both the recorder and the cache file, so the
            // two paths share one id.
            long fileIdInt = new Date().getTime();
            // Each press builds a new recorder and File, replacing the previous ones held by the
            // activity.
            this.activity.voiceRecorder = new VoiceRecorder("soundMessage" + fileIdInt, this.activity);
            this.activity.recordFile = new File(CacheDirectory.getCacheDir(this.activity) + "soundmsg/soundMessage" + fileIdInt + ".amr");
            // The shared state is set before recording starts so a concurrent press sees it as
            // busy.
            MyRepliesListActivity.stateDefault = MyRepliesListActivity.stateRecording;
            this.activity.recordButton.setText("松开发送");
            this.activity.recordButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chat_voice_record));
            // The dialog is shown before recording starts; both release paths dismiss it only if
            // it is still showing.
            this.activity.showRecordDialog();
            // A failed start is only printed; the state, timer and thread still start, so release
            // still runs its cleanup.
            try {
                this.activity.voiceRecorder.startRecording();
            } catch (IOException e) {
               e.printStackTrace();
            }
            // Each press gets a new timer; up and cancel both cancel it and set the field to null.
            this.activity.recorderHelper = new ReplyCountdownTimer(this.activity);
            this.activity.recorderHelper.start();
            // hideRecordRunnable runs on a fresh thread each press, and this listener never joins
            // or interrupts it.
            this.activity.recordThread = new Thread(this.activity.hideRecordRunnable);
            this.activity.recordThread.start();
            break;
        case MotionEvent.ACTION_MOVE:
            // touchDeltaY receives the raw y of this event, and the distance to touchStartY is
            // taken below. For example, on a 2000 px screen, moving 401 px enters cancel mode,
            // since 2005 > 2000, while 400 px does not.
            this.activity.touchDeltaY = event.getY();
            // Dragging far enough away from the start point switches to cancel mode
            if (Math.abs(this.activity.touchDeltaY - this.activity.touchStartY) * 5 > this.activity.screenHeight) {
            	this.activity.recordButton.setText("松开手指，  取消发送");
            	// The flag reads inverted here: false means release cancels, true means release
            	// sends, and the release branch relies on that.
            	this.activity.isCancelled = false;
            } else {
            	this.activity.recordButton.setText("松开发送");
            	// Rewritten on every move, so returning within range before release restores
            	// sending. A press with no move keeps the value from the previous gesture.
            	this.activity.isCancelled = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (MyRepliesListActivity.stateDefault == MyRepliesListActivity.stateRecording) {
                // Marked as sending first so a repeated release does nothing more for this
                // recording.
                MyRepliesListActivity.stateDefault = MyRepliesListActivity.stateSending;
                if (this.activity.recordDialog.isShowing()) {
                	this.activity.recordDialog.dismiss();
                }
                try {
                    this.activity.voiceRecorder.stopRecording();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // amplitude is cleared whether or not stopRecording threw; volumeLevel is left as
                // is for the length check below.
                MyRepliesListActivity.amplitude = 0.0D;
                this.activity.recordButton.setText("按住说话");
                this.activity.recordButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chat_voice));
                if (this.activity.recorderHelper != null) {
                    this.activity.recorderHelper.cancel();
                    this.activity.recorderHelper = null;
                }
                // Below the threshold the recording is discarded and the state returns to idle,
                // the only branch that resets it.
                if (MyRepliesListActivity.volumeLevel < MyRepliesListActivity.recordModeVoice) {
                	this.activity.showTooShortToast();
                    if (this.activity.recordFile.exists()) {
                    	this.activity.recordFile.delete();
                    }
                    MyRepliesListActivity.stateDefault = MyRepliesListActivity.stateIdle;
                } else if (this.activity.isCancelled) {
                	// After upload stateDefault stays stateSending. Down blocks only
                	// stateRecording, so the next press still starts.
                	this.activity.uploadVoice(this.activity.recordFile.getAbsolutePath(), (int) MyRepliesListActivity.volumeLevel);
                } else {
                	// uploadState is set to 0 only when the release happened in the cancel zone;
                	// the file is then removed.
                	this.activity.uploadState = 0;
                    if (this.activity.recordFile.exists()) {
                    	this.activity.recordFile.delete();
                    }
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // Cancel, such as when a parent view takes over the gesture, returns straight to idle
            // and deletes the file with no length check or upload.
            if (MyRepliesListActivity.stateDefault == MyRepliesListActivity.stateRecording) {
                MyRepliesListActivity.stateDefault = MyRepliesListActivity.stateIdle;
                if (this.activity.recordDialog.isShowing()) {
                	this.activity.recordDialog.dismiss();
                }
                try {
                    this.activity.voiceRecorder.stopRecording();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                MyRepliesListActivity.amplitude = 0.0D;
                this.activity.recordButton.setText("按住说话");
                this.activity.recordButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chat_voice));
                if (this.activity.recorderHelper != null) {
                    this.activity.recorderHelper.cancel();
                    this.activity.recorderHelper = null;
                }
                if (this.activity.recordFile.exists()) {
                	this.activity.recordFile.delete();
                }
            }
            break;
        }
        // Returning false for every action means the touch is never reported as consumed.
        return false;
    }
}
