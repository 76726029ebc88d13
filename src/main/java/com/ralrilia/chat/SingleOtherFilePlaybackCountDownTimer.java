/*
 * Counts down once over a voice clip's length and, when it ends, stops the activity's voice player
 * and speaker animation. The player field on the activity is set to null here, so code that reads
 * speexPlayer after the clip finishes sees no player. onTick is never used for progress.
 */
package com.ralrilia.chat;

import android.os.CountDownTimer;

/**
 * Timer set to the clip length that stops voice playback and its animation when time runs out.
 */
final class SingleOtherFilePlaybackCountDownTimer extends CountDownTimer
{
  final SingleOtherFileActivity activity;

  public SingleOtherFilePlaybackCountDownTimer(SingleOtherFileActivity paramSingleOtherFileActivity, long paramLong)
  {
    // Ticks every second, but onTick does nothing; only onFinish matters.
    super(paramLong, 1000L);
    this.activity = paramSingleOtherFileActivity;
  }

  @Override
  public final void onFinish()
  {
    if (this.activity.speexPlayer != null)
    {
      this.activity.speexPlayer.stop();
      // Clearing the field means a second finish, or any later stop, skips the stop call.
      this.activity.speexPlayer = null;
    }
    if (this.activity.soundAnimation != null)
    {
      this.activity.soundAnimation.stop();
      // Swaps the speaker icon back to its still image once the animation stops.
      this.activity.soundIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.animal_voic));
    }
  }

  @Override
  public final void onTick(long paramLong)
  {
  }
}
