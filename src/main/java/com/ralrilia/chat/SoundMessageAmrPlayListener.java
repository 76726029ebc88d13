/*
 * Plays an AMR voice message when its row is tapped; the row's tag is a JSONObject whose fileId
 * names the cached file. Before starting, it stops and releases any MediaPlayer and stops any
 * VoiceEncoder started by SoundMessagePlayListener, so one message plays at a time across both
 * formats. It then resets the previously animated icon, animates this row's icon and lets
 * SoundMessageCompletionListener undo that when playback ends.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.json.JSONObject;

final class SoundMessageAmrPlayListener implements View.OnClickListener {
    final MeActivity activity;

    SoundMessageAmrPlayListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        JSONObject messageContent = (JSONObject) v.getTag();
        ImageView voiceIcon = (ImageView) v.findViewById(R.id.voiceIcon);
        try {
            // The file lives in soundCacheDir, which this class never sets itself.
            activity.soundFile = new File(activity.soundCacheDir, "soundMessage" + messageContent.getString("fileId") + ".amr");
            // If the file is not cached yet, the tap does nothing.
            if (activity.soundFile != null && activity.soundFile.exists()) {
                if (activity.mediaPlayer != null) {
                    activity.mediaPlayer.stop();
                    activity.mediaPlayer.release();
                    activity.mediaPlayer = null;
                }
                if (activity.voicePlayer != null) {
                    activity.voicePlayer.stop();
                    activity.voicePlayer = null;
                }
                activity.mediaPlayer = new MediaPlayer();
                activity.mediaPlayer.setDataSource(activity.soundFile.getAbsolutePath());
                // prepare is synchronous, so the file is opened on the calling thread before
                // playback starts.
                activity.mediaPlayer.prepare();
                activity.mediaPlayer.start();
                if (activity.voiceIcon != null) {
                    activity.voiceIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.icon1));
                }
                activity.voiceIcon = voiceIcon;
                activity.voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();
                activity.voiceAnimation.start();
                activity.mediaPlayer.setOnCompletionListener(new SoundMessageCompletionListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
