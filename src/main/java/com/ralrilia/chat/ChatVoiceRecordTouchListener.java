/*
 * Runs hold-to-talk voice messages for ChatActivity and keeps its recording fields in step with
 * the static recordState, recordSeconds and lastRecordSeconds. Down creates the recorder and cache
 * file, then starts the dialog, a countdown timer and a thread on scrollRunnable. Move only
 * changes the button text and unusedFlag. Cancel or up tears these down and uses recordSeconds and
 * unusedFlag to decide whether the file is sent or deleted. Up acts only while recordState is
 * STATE_RECORDING, and down sets that only after creating voiceRecorder and soundFileCache.
 */
package com.ralrilia.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.ui.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Hold-to-talk. Down starts a recording, move switches between send and cancel, and up stops it,
 * then sends, discards or reports failure.
 */
final class ChatVoiceRecordTouchListener implements View.OnTouchListener {
    /**
     * All recorder, timer, dialog and button state lives on the activity, so this listener holds
     * no state of its own.
     */
    final ChatActivity activity;

    ChatVoiceRecordTouchListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // getAction() is compared as a whole, so multi-pointer events, which carry a pointer index
        // in their high bits, match no case and just return false.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // recordState keeps a second down from starting another recording while one runs.
                if (ChatActivity.recordState != ChatActivity.STATE_RECORDING) {
                    // The recorder name and the cached .amr path share one timestamp.
                    long l = new Date().getTime();
                    activity.voiceRecorder = new VoiceRecorder("soundMessage" + l, activity);
                    // The path joins the cache directory string directly to "soundmsg/", and no
                    // separator is added here.
                    activity.soundFileCache = new File(CacheDirectory.getCacheDir(activity) + "soundmsg/" + "soundMessage" + l + ".amr");
                    ChatActivity.recordState = ChatActivity.STATE_RECORDING;
                    // The button now reads "release to send".
                    activity.holdToTalkButton.setText("松开发送");
                    activity.holdToTalkButton.setBackgroundDrawable(activity.getResources()
                            .getDrawable(R.drawable.chatting_voice_button_focus_bg));
                    activity.showRecordDialog();
                    // A failed start is only logged; the dialog, timer and thread still start.
                    try {
                        activity.voiceRecorder.startRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A new countdown timer is made for each recording, and up cancels it and
                    // clears it again.
                    activity.recordCountDownTimer = new RecordCountDownTimer(activity);
                    activity.recordCountDownTimer.start();
                    // Each down replaces unusedThread with a new thread running the activity's
                    // scrollRunnable.
                    activity.unusedThread = new Thread(activity.scrollRunnable);
                    activity.unusedThread.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                activity.unusedFloatB = motionEvent.getY();
                // Moving more than a fifth of the screen height from the reference y marks the
                // send as cancelled. On a 1920 px screen that is over 384 px.
                if (Math.abs(activity.unusedFloatB - activity.unusedFloatA) * 5.0F > activity.screenHeight) {
                    activity.holdToTalkButton.setText("松开手指，  取消发送");
                    // unusedFlag false makes the next up discard the file. The else branch sets it
                    // back to true, so moving back within range restores sending.
                    activity.unusedFlag = false;
                }
                else {
                    activity.holdToTalkButton.setText("松开发送");
                    activity.unusedFlag = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken away mid-recording is stopped and discarded like a cancelling up.
                if (ChatActivity.recordState == ChatActivity.STATE_RECORDING) {
                    activity.unusedFlag = false;
                }
            // Cancel has no break and falls into this case, so both end the recording through the
            // same code.
            case MotionEvent.ACTION_UP:
                if (ChatActivity.recordState == ChatActivity.STATE_RECORDING) {
                    // State leaves recording before stopping, so a repeated up does nothing.
                    ChatActivity.recordState = ChatActivity.STATE_STOPPING;
                    // recordDialog must be non-null here, and it is dismissed only if it is still
                    // showing.
                    if (activity.recordDialog.isShowing()) {
                        activity.recordDialog.dismiss();
                    }
                    try {
                        activity.voiceRecorder.stopRecording();
                        // lastRecordSeconds is reset only when stopRecording succeeds. A failed
                        // stop leaves it unchanged.
                        ChatActivity.lastRecordSeconds = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    activity.holdToTalkButton.setText("按住说话");
                    activity.holdToTalkButton.setBackgroundDrawable(activity.getResources()
                            .getDrawable(R.drawable.chatting_voice_button_bg));
                    if (activity.recordCountDownTimer != null) {
                        activity.recordCountDownTimer.cancel();
                        activity.recordCountDownTimer = null;
                    }
                    // Recordings shorter than the minimum are deleted. This branch is the only one
                    // here that sets the state back to idle.
                    if (ChatActivity.recordSeconds < ChatActivity.minRecordSeconds) {
                        // If minRecordSeconds were 2, a hold that left recordSeconds at 1 would
                        // show the failure toast and delete the file.
                        activity.showRecordFailToast();
                        if (activity.soundFileCache != null && activity.soundFileCache.exists()) {
                            activity.soundFileCache.delete();
                        }
                        ChatActivity.recordState = ChatActivity.STATE_IDLE;
                    }
                    else if (activity.unusedFlag) {
                        // A file of 512 bytes or less counts as a failed recording and is not
                        // sent.
                        if (activity.soundFileCache.length() > 512L) {
                            // recordSeconds is cast to int to give the message duration.
                            activity.sendSoundMessage(activity.soundFileCache.getAbsolutePath(),
                                    (int)ChatActivity.recordSeconds);
                        }
                        else {
                            // Duration 0 is Toast.LENGTH_SHORT, and the text reads "recording
                            // failed".
                            Toast.makeText(activity, "录音失败", 0).show();
                        }
                    }
                    else {
                        // On a cancelled send, unusedF is zeroed and the cached file is removed,
                        // so nothing from this recording stays on disk.
                        activity.unusedF = 0;
                        if (activity.soundFileCache != null && activity.soundFileCache.exists()) {
                            activity.soundFileCache.delete();
                        }
                    }
                }
                break;
        }
        // Returning false lets the button's own touch handling run too.
        return false;
    }
}
