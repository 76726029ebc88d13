/*
 * Ends a Speex playback once its duration has passed: onFinish stops and clears voicePlayer, then
 * stops the animation and restores the static icon, while the 1000 ms ticks do nothing.
 */
package com.ralrilia.chat;

import android.os.CountDownTimer;

final class VoicePlayCountDownTimer extends CountDownTimer {
    final MeActivity activity;

    public VoicePlayCountDownTimer(MeActivity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        if (activity.voicePlayer != null) {
            activity.voicePlayer.stop();
            activity.voicePlayer = null;
        }
        // voiceIcon is assigned together with voiceAnimation in both play listeners, so it is set
        // whenever the animation is.
        if (activity.voiceAnimation != null) {
            activity.voiceAnimation.stop();
            activity.voiceIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.icon1));
        }
    }
}
