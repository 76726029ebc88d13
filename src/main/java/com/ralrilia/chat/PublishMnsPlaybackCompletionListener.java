/*
 * Completion callback for PublishMnsActivity's voice playback. It needs playAnimation and
 * playingView set before playback ends, since both are used without a null check.
 */
package com.ralrilia.chat;

import android.media.MediaPlayer;

/**
 * When a clip finishes playing, stops the play animation and restores the idle voice icon.
 */
final class PublishMnsPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PublishMnsActivity activity;

    PublishMnsPlaybackCompletionListener(PublishMnsActivity publishMnsActivity) {
        this.activity = publishMnsActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer arg0) {
        this.activity.playAnimation.stop();
        this.activity.playingView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chat_voice_l));
    }
}
