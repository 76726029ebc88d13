/*
 * Counts recording seconds for MindDetailActivity over at most 60 s at 1 s steps. Each tick adds
 * one to recordedSeconds and shows it as, for example, "3''"; finishing adds one more without
 * updating the label.
 */
package com.ralrilia.chat;

import android.os.CountDownTimer;

final class RecordCountdownTimer extends CountDownTimer
{
	final MindDetailActivity activity;

	public RecordCountdownTimer(MindDetailActivity act)
	{
		super(60000L, 1000L);
		activity = act;
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
		activity.recordedSeconds = activity.recordedSeconds + 1;
		activity.recordTipText.setText(activity.recordedSeconds + "''");
	}

	@Override
	public final void onFinish()
	{
		activity.recordedSeconds = activity.recordedSeconds + 1;
	}
}
