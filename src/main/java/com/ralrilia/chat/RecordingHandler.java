/*
 * Handles, on the thread whose looper it was created on, the messages that RecordingTimerRunnable
 * posts during a voice recording: message 0 ends a recording that reached its time limit, and
 * message 1 refreshes the volume icon.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class RecordingHandler extends Handler {
    final RecordingTimerRunnable timer;

    RecordingHandler(RecordingTimerRunnable timer) {
        this.timer = timer;
    }

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 0:
                // Only the first message 0 sees recordRunning and switches it to recordDone, which
                // also ends the timer loop; later 0 messages do nothing.
                if (DetailAboutMeActivity.recordState == DetailAboutMeActivity.recordRunning) {
                    DetailAboutMeActivity.recordState = DetailAboutMeActivity.recordDone;
                    if (this.timer.activity.recordDialog.isShowing()) {
                        this.timer.activity.recordDialog.dismiss();
                    }
                    try {
                        // If stopping fails, the exception is printed and the amplitude is not
                        // reset, but the button reset and upload below still run.
                        this.timer.activity.voiceRecorder.stopRecording();
                        DetailAboutMeActivity.recordAmplitude = 0.0D;
                    } catch (IOException localIOException) {
                        localIOException.printStackTrace();
                    }
                    this.timer.activity.sendButton.setText("按住说话");
                    this.timer.activity.sendButton.setBackgroundDrawable(this.timer.activity.getResources().getDrawable(R.drawable.btn_audio_record));
                    // The elapsed time is cast to int, so 59.8 seconds is uploaded as 59.
                    this.timer.activity.uploadVoice(this.timer.activity.imageFile.getAbsolutePath(), (int) DetailAboutMeActivity.recordTime);
                }
                break;
            case 1:
                this.timer.activity.updateVolumeIcon();
                break;
            default:
                break;
        }
    }
}
