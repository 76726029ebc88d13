/*
 * Drives press-to-talk recording on PublishMnsActivity's voice button through activity fields and
 * static fields. On down it creates a VoiceRecorder and a matching cache file, shows the record
 * dialog, and starts recording, a RecordCountdownTimer2 and a thread running recordRunnable. On
 * move it compares the finger's position with touchY to set recording and the button label. On up
 * it stops everything and then either discards the clip, reports a failed recording for a tiny
 * file, or passes the path and amplitude to uploadVoice. typeNone is set to typeImage on down and
 * moved away from it on up, which pairs each release with one press.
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
 * Press-to-talk handling: action 0 starts a recording, action 1 stops it and decides whether to
 * upload, and action 2 tracks the finger to arm or cancel.
 */
final class PublishMnsVoiceRecordTouchListener implements View.OnTouchListener {
    final PublishMnsActivity activity;

    PublishMnsVoiceRecordTouchListener(PublishMnsActivity publishMnsActivity) {
        this.activity = publishMnsActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE, and other actions, such as
        // ACTION_CANCEL, fall through with no effect.
        switch (event.getAction()) {
            case 0:
                // The static typeNone field works as a recorder state. Setting it to typeImage
                // marks a recording in progress, so a second press during recording is ignored.
                if (PublishMnsActivity.typeNone != PublishMnsActivity.typeImage) {
                    // The same timestamp names both the recorder and the cache file, so tempFile
                    // is the file being recorded.
                    long msgTime = new Date().getTime();
                    this.activity.voiceRecorder = new VoiceRecorder("soundMessage" + msgTime, this.activity);
                    this.activity.tempFile = new File(String.valueOf(CacheDirectory.getCacheDir(this.activity)) + "soundmsg/soundMessage" + msgTime + ".amr");
                    PublishMnsActivity.typeNone = PublishMnsActivity.typeImage;
                    this.activity.showRecordDialog();
                    try {
                        // If recording fails to start, the exception is only printed; the dialog,
                        // timer and volume thread still start.
                        this.activity.voiceRecorder.startRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This timer counts whole seconds into uploadCount, which is later sent as the
                    // clip length.
                    this.activity.countdownTimer = new RecordCountdownTimer2(this.activity);
                    // The timer is kept in countdownTimer so the release branch can cancel it.
                    this.activity.countdownTimer.start();
                    // A new Thread is made on each press because a Java Thread cannot be started
                    // twice.
                    this.activity.uploadThread = new Thread(this.activity.recordRunnable);
                    this.activity.uploadThread.start();
                    break;
                }
                break;
            case 1:
                // Acts only if this gesture started a recording; a release without a matching
                // press does nothing.
                if (PublishMnsActivity.typeNone == PublishMnsActivity.typeImage) {
                    // Leaves the recording state before stopping, so a quick new press is not
                    // treated as still recording.
                    PublishMnsActivity.typeNone = PublishMnsActivity.typeVideo;
                    // The dialog shown on press may already be closed, so it is dismissed only
                    // while it is showing.
                    if (this.activity.recordDialog.isShowing()) {
                        this.activity.recordDialog.dismiss();
                    }
                    try {
                        this.activity.voiceRecorder.stopRecording();
                        // Resets the level only after a clean stop.
                        PublishMnsActivity.volumeLevel = 0.0d;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    // The label is reset on every release, whatever then happens to the clip.
                    this.activity.voiceButton.setText("按住说话");
                    // Cancels the countdown so uploadCount stops growing.
                    if (this.activity.countdownTimer != null) {
                        this.activity.countdownTimer.cancel();
                        this.activity.countdownTimer = null;
                    }
                    // A recording shorter than the typeAudio threshold is thrown away and its file
                    // deleted.
                    if (((double) PublishMnsActivity.amplitude) < PublishMnsActivity.typeAudio) {
                        // This branch leaves typeNone at typeText, while every other release
                        // leaves it at typeVideo.
                        this.activity.showShortRecordToast();
                        if (this.activity.tempFile.exists()) {
                            this.activity.tempFile.delete();
                        }
                        PublishMnsActivity.typeNone = PublishMnsActivity.typeText;
                        break;
                    } else {
                        // Resets the second counter for the next recording.
                        this.activity.uploadCount = 0;
                        // recording is false when the finger was dragged away (see action 2),
                        // which means cancel.
                        if (this.activity.recording) {
                            // A file of 512 bytes or less is treated as a failed recording.
                            if (this.activity.tempFile.length() > 512) {
                                this.activity.uploadVoice(this.activity.tempFile.getAbsolutePath(), (int) PublishMnsActivity.amplitude);
                                break;
                            } else {
                                Toast.makeText(this.activity, "录音失败", 0).show();
                                break;
                            }
                        } else if (this.activity.tempFile.exists()) {
                            // A release after dragging away deletes the clip without any toast.
                            this.activity.tempFile.delete();
                        }
                    }
                }
                break;
            case 2:
                // Keeps the scroll view from taking the gesture while the user drags on the
                // button.
                this.activity.scrollView.requestDisallowInterceptTouchEvent(true);
                // touchX is assigned the event's y, and the test below measures it against touchY,
                // which this listener never sets.
                this.activity.touchX = event.getY();
                // Cancels when the finger has moved more than a tenth of the screen height from
                // the start point. Example: on a 1920 px screen, a move of more than 192 px
                // cancels.
                if (Math.abs(this.activity.touchX - this.activity.touchY) * 10.0f > ((float) this.activity.screenHeight)) {
                    this.activity.voiceButton.setText("松开手指，  取消录音");
                    this.activity.recording = false;
                    break;
                } else {
                    this.activity.voiceButton.setText("松开上传");
                    // recording is written only on move events, so a press and release with no
                    // movement keeps the value from the previous gesture.
                    this.activity.recording = true;
                    break;
                }
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }
}
