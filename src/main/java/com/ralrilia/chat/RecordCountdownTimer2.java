package com.ralrilia.chat;

import android.os.CountDownTimer;

/**
 * Limits a recording to 60 s and ticks once per second; uploadCount counts the elapsed seconds.
 */
final class RecordCountdownTimer2 extends CountDownTimer {
    final PublishMnsActivity activity;

    public RecordCountdownTimer2(PublishMnsActivity publishMnsActivity) {
        super(60000, 1000);
        this.activity = publishMnsActivity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.activity.uploadCount++;
        // Shown in the seconds format, e.g. 5''.
        this.activity.recordHint.setText(String.valueOf(this.activity.uploadCount) + "''");
    }

    @Override
    public final void onFinish() {
        // The last second is counted when the timer ends.
        this.activity.uploadCount++;
    }
}
