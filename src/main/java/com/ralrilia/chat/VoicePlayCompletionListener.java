package com.ralrilia.chat;

import android.media.MediaPlayer;

/**
 * Completion handler for OtherFileVoicePlayClickListener; resets the current animation and icon.
 */
final class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final OtherFileVoicePlayClickListener parent;

    VoicePlayCompletionListener(OtherFileVoicePlayClickListener voicePlayClickListener2) {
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
