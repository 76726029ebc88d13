/*
 * Polls with blocking sleeps while MindDetailActivity's static STATE_IDLE equals TYPE_RECORD,
 * using touchStartY as an elapsed-seconds counter. Each 200 ms step adds 0.2, stores the recorder
 * amplitude in micAmplitude and posts message 1 to a VoiceHandler; once the counter reaches a
 * non-zero recordLimitSeconds it posts message 0 instead.
 */
package com.ralrilia.chat;

import android.os.Handler;

final class MindDetailProgressTask implements Runnable {
    final MindDetailActivity activity;
    Handler handler;

    MindDetailProgressTask(MindDetailActivity activity) {
        this.activity = activity;
        handler = new VoiceHandler(this);
    }

    @Override
    public final void run() {
        MindDetailActivity.touchStartY = 0.0f;
        // Counts elapsed time in 0.2 s steps and reports the amplitude until the limit is hit
        while (MindDetailActivity.STATE_IDLE == MindDetailActivity.TYPE_RECORD) {
            // A limit of 0 disables the cap, and a limit of 60 is reached after about 300 steps;
            // past the limit the loop no longer sleeps and keeps posting 0 until the state
            // changes.
            if (MindDetailActivity.touchStartY >= MindDetailActivity.recordLimitSeconds && MindDetailActivity.recordLimitSeconds != 0) {
                handler.sendEmptyMessage(0);
            } else {
                try {
                    Thread.sleep(200L);
                    MindDetailActivity.touchStartY = (float) (((double) MindDetailActivity.touchStartY) + 0.2d);
                    // Checked again after the sleep because the state may have changed during it.
                    if (MindDetailActivity.STATE_IDLE == MindDetailActivity.TYPE_RECORD) {
                        MindDetailActivity.micAmplitude = activity.shareHelper.getAmplitude();
                        handler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
