package com.ralrilia.chat;

import android.media.MediaPlayer;

/**
 * Completion handler for VoicePlayClickListener2; resets the current animation and icon.
 */
final class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener2 parent;

    VoicePlayCompletionListener(VoicePlayClickListener2 voicePlayClickListener2) {
        this.parent = voicePlayClickListener2;
    }

    @Override
    public final void onCompletion(MediaPlayer arg0) {
        // Uses whatever voiceAnimation and recordIconView the activity holds when playback ends.
        parent.activity.voiceAnimation.stop();
        parent.activity.recordIconView.setBackgroundDrawable(parent.activity.getResources().getDrawable(
                R.drawable.voice_default));
    }
}
