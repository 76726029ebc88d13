/*
 * Runs on a background thread while recording. It resets recordSeconds, then every 200 ms adds 0.2
 * s; if still recording, it samples the recorder amplitude into currentVolume and sends what 1.
 * When a non-zero maxRecordSeconds is reached, it sends what 0 so the handler stops and sends the
 * recording. The loop ends once recordState leaves STATE_RECORDING.
 */
package com.ralrilia.chat;

import android.os.Handler;

final class VoiceRecordTimer implements Runnable {
    Handler handler;
    final ChatActivity activity;

    VoiceRecordTimer(ChatActivity chatActivity) {
        this.activity = chatActivity;
        // The handler binds to the looper of the thread running this constructor, and its messages
        // are handled there.
        this.handler = new VoiceRecordHandler(this);
    }

    @Override
    public void run() {
        ChatActivity.recordSeconds = 0.0f;
        while (ChatActivity.recordState == ChatActivity.STATE_RECORDING) {
            // A maxRecordSeconds of 0 means no limit. At the limit the loop neither sleeps nor
            // counts; it keeps sending what 0 until the handler changes recordState.
            if (ChatActivity.recordSeconds >= ((float) ChatActivity.maxRecordSeconds) && ChatActivity.maxRecordSeconds != 0) {
                this.handler.sendEmptyMessage(0);
                continue;
            }
            try {
                Thread.sleep(200);
                // Each pass adds 0.2 through a double and narrows back to float, so 300 passes
                // give about 60 s.
                ChatActivity.recordSeconds = (float) (((double) ChatActivity.recordSeconds) + 0.2d);
                if (ChatActivity.recordState != ChatActivity.STATE_RECORDING) {
                    continue;
                }
                // The state is checked again after the sleep so that no amplitude is read once
                // recording has stopped.
                ChatActivity.currentVolume = this.activity.voiceRecorder.getAmplitude();
                this.handler.sendEmptyMessage(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
