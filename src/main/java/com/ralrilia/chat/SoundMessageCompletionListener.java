/*
 * When AMR playback ends, stops the shared voice animation and puts the static icon back on the
 * icon SoundMessageAmrPlayListener last animated, reaching the activity through that listener.
 */
package com.ralrilia.chat;

import android.media.MediaPlayer;

final class SoundMessageCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundMessageAmrPlayListener parentListener;

    SoundMessageCompletionListener(SoundMessageAmrPlayListener listener) {
        this.parentListener = listener;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.parentListener.activity.voiceAnimation.stop();
        this.parentListener.activity.voiceIcon.setBackgroundDrawable(this.parentListener.activity.getResources().getDrawable(R.drawable.icon1));
    }
}
