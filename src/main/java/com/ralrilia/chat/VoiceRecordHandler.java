/*
 * Handles the VoiceRecordTimer's two signals on the looper of the thread that built the timer.
 * What 0 means the length limit was reached. If still recording, it stops the recording, resets
 * the dialog and button, and sends soundFileCache with the elapsed seconds. What 1 redraws the
 * volume icon from currentVolume.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class VoiceRecordHandler extends Handler {
    final VoiceRecordTimer timer;

    VoiceRecordHandler(VoiceRecordTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The timer keeps sending what 0 until it sees the state change, so this check
                // makes only the first of those messages stop and send.
                if (ChatActivity.recordState == ChatActivity.STATE_RECORDING) {
                    ChatActivity.recordState = ChatActivity.STATE_STOPPED;
                    if (this.timer.activity.recordDialog.isShowing()) {
                        this.timer.activity.recordDialog.dismiss();
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // The recorder is stopped before the file is sent, and currentVolume is
                        // reset so the volume icon starts from zero next time.
                        this.timer.activity.voiceRecorder.stopRecording();
                        ChatActivity.currentVolume = 0.0d;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    this.timer.activity.holdToTalkButton.setText("按住说话");
                    this.timer.activity.holdToTalkButton.setBackgroundDrawable(this.timer.activity.getResources().getDrawable(R.drawable.btn_voice_bg4));
                    // The int cast drops the fraction, e.g. 59.8 s is sent as 59.
                    ChatActivity.sendVoiceMessage(this.timer.activity,
                            this.timer.activity.soundFileCache.getAbsolutePath(), (int) ChatActivity.recordSeconds);
                    break;
                }
                break;
            case 1:
                timer.activity.updateVolumeIcon();
                break;
        }
    }
}
