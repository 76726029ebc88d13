/*
 * Resets a VoicePlayer's speaker icon when MediaPlayer playback ends, by stopping the owner's
 * animation and restoring the idle background drawable.
 */
package com.cx.ralrilia.audio;

import android.media.MediaPlayer;

import com.ralrilia.chat.R;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer player;

	PlaybackCompletionListener(VoicePlayer player) {
		this.player = player;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaplayer) {
		player.animation.stop();
		player.imageView.setBackgroundDrawable(player.context.getResources().getDrawable(R.drawable.u225));
	}
}
