/*
 * Plays a Speex voice message with VoiceEncoder when its row is tapped, naming the cached file
 * from the holder's state and reading its length in seconds from the holder's message. It calls
 * setRecording(false) on soundPlayer, stops any earlier VoiceEncoder, moves the animation from the
 * previous icon to this one, and starts a VoicePlayCountDownTimer that stops playback and
 * animation when the duration has passed.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.galranex.recorder.VoiceEncoder;

import java.io.File;

final class SoundMessagePlayListener implements View.OnClickListener {
    final MeActivity activity;
    private final ViewHolder message;

    SoundMessagePlayListener(MeActivity activity, ViewHolder message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        // Sets soundCacheDir on every tap; SoundMessageAmrPlayListener reads the same field.
        activity.soundCacheDir = AppUtils.getSoundCacheDir();
        activity.soundFile = new File(activity.soundCacheDir, "soundMessage" + this.message.getState() + ".spx");
        ImageView voiceIcon = (ImageView) v.findViewById(R.id.voiceIcon);
        if (activity.soundFile != null && activity.soundFile.exists()) {
            if (activity.soundPlayer != null) {
                activity.soundPlayer.setRecording(false);
            }
            if (activity.voicePlayer != null) {
                activity.voicePlayer.stop();
            }
            activity.voicePlayer = new VoiceEncoder(activity.soundFile.getAbsolutePath());
            activity.voicePlayer.start2();
            if (activity.voiceIcon != null) {
                activity.voiceIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.icon1));
            }
            activity.voiceIcon = voiceIcon;
            activity.voiceAnimation = (AnimationDrawable) activity.voiceIcon.getBackground();
            activity.voiceAnimation.start();
            // Duration is given in seconds
            activity.countDownTimer = new VoicePlayCountDownTimer(activity, Integer.parseInt(this.message.getMessage()) * 1000);
            activity.countDownTimer.start();
        }
    }
}
