/*
 * When a voice clip finishes, stops the activity's recording animation and resets the sound icon's
 * background to the recording_volume_icon drawable. The activity is reached through the owning
 * click listener.
 */
package com.ralrilia.chat;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final OtherFileSimpleVoicePlayClickListener owner;

    PlaybackCompletionListener(OtherFileSimpleVoicePlayClickListener owner)
    {
        this.owner = owner;
    }

    public void onCompletion(MediaPlayer mp)
    {
        this.owner.activity.recordAnimation.stop();
        this.owner.activity.soundIcon.setBackgroundDrawable(this.owner.activity.getResources().getDrawable(R.anim.recording_volume_icon));
    }
}
