package com.ralrilia.chat;

import android.os.CountDownTimer;

final class RecordCountDownTimer extends CountDownTimer
{
    final ChatActivity activity;

    public RecordCountDownTimer(ChatActivity paramChatActivity)
    {
        // Runs for up to 60 s and ticks once per second. Each tick adds 1 to lastRecordSeconds and
        // shows it with a '' suffix (the length sent is recordSeconds, which VoiceRecordTimer counts).
        super(60000L, 1000L);
        activity = paramChatActivity;
    }

    /**
     * onFinish also adds 1, so the count reaches one past the last tick when the time runs out.
     */
    public final void onFinish()
    {
        activity.lastRecordSeconds = (1 + activity.lastRecordSeconds);
    }

    public final void onTick(long paramLong)
    {
        activity.lastRecordSeconds = (1 + activity.lastRecordSeconds);
        activity.timeText.setText(activity.lastRecordSeconds + "''");
    }
}
