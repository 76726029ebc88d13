/*
 * Counts recording seconds on the about-me screen. A 60-second countdown ticks once a second,
 * raising the activity's recordCount and showing it followed by two apostrophes, for example 3''
 * after three ticks. The finish adds one more without updating the text.
 */
package com.ralrilia.chat;

import android.os.CountDownTimer;

final class RecordCountDownTimer2 extends CountDownTimer {
    final DetailAboutMeActivity activity;

    public RecordCountDownTimer2(DetailAboutMeActivity detailAboutMeActivity) {
        super(60000L, 1000L);
        this.activity = detailAboutMeActivity;
    }

    public final void onTick(long millisUntilFinished) {
        // recordCount counts elapsed ticks, not the remaining milliseconds passed in.
        ++this.activity.recordCount;
        this.activity.recordHintText.setText(this.activity.recordCount + "''");
    }

    public final void onFinish() {
        ++this.activity.recordCount;
    }
}
