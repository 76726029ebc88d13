/*
 * Starts playback for a tapped voice row in the say-hello list. The row's ViewHolder tag, set by
 * SayHelloMessageAdapter, supplies the file id, clip length and list position. The listener stops
 * any recorder and player and starts a VoiceEncoder on the cached file. It then restarts a
 * PlaybackCountDownTimer for the clip length and swaps the speaker icons to an animation. All of
 * this runs through shared activity fields such as voicePlayer, playTask, speakerIcon and
 * listeningAnimation, so each tap replaces the previous playback.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ViewHolder;
import com.galranex.recorder.VoiceEncoder;

import java.io.File;

/**
 * Plays the voice message of a tapped row, stopping any recording and playback already running.
 */
final class SayHelloVoicePlayClickListener implements View.OnClickListener {

	final SayHelloMessageAdapter adapter;
	
	SayHelloVoicePlayClickListener(SayHelloMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		final String voiceName = viewHolder.getState();
		// pendingCount is set before any check, so even a tap on a clip not yet downloaded updates
		// it.
		this.adapter.activity.pendingCount = viewHolder.getLevel();
		// The message field holds the length in seconds; a non-numeric value throws before
		// anything plays.
		int seconds = Integer.parseInt(viewHolder.getMessage());
		if (voiceName != null && !"".equals(voiceName)) {
			// unusedFile is shared; SayHelloVoiceUploadCallback also renames whatever file this
			// field points to.
			this.adapter.activity.unusedFile = new File(this.adapter.activity.soundCacheDir, "soundMessage" + voiceName + ".spx");
			// Taps on sound files that are not yet downloaded are ignored.
			if (this.adapter.activity.unusedFile.exists()) {
				if (this.adapter.activity.recorder != null) {
					this.adapter.activity.recorder.setRecording(false);
				}
				
				if (this.adapter.activity.voicePlayer != null) {
					// The old player is stopped before a new one is created, so a clip started
					// here does not overlap the previous one.
					this.adapter.activity.voicePlayer.stop();
				}
				
				this.adapter.activity.voicePlayer = new VoiceEncoder(this.adapter.activity.unusedFile.getAbsolutePath());
				this.adapter.activity.voicePlayer.start2();
				
				if (this.adapter.activity.recorder != null) {
					this.adapter.activity.recorder.setRecording(false);
				}

				if (this.adapter.activity.listeningAnimation != null) {
					// The previous animation is stopped before a new one is assigned below.
					this.adapter.activity.listeningAnimation.stop();
				}

				if (this.adapter.activity.playTask != null) {
					// Cancelling the old timer keeps its finish from acting on the clip that was
					// cut off.
					this.adapter.activity.playTask.cancel();
				}
				
				// The timer lasts as long as the clip; its finish resets the icon and moves on to
				// the next unheard row.
				this.adapter.activity.playTask = new PlaybackCountDownTimer(this.adapter.activity, seconds * 1000);
				// Example: a 7-second clip gives a 7000 ms timer.
				this.adapter.activity.playTask.start();
				// The icon of the row played before is reset to its still image, depending on its
				// read state.
				if (this.adapter.activity.speakerIcon != null && this.adapter.activity.speakerIcon.getTag() != null) {
					if (((ViewHolder) this.adapter.activity.speakerIcon.getTag()).getUnread() == 0) {
						this.adapter.activity.speakerIcon.setBackgroundDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.voice_icon_speaker));
					} else {
						this.adapter.activity.speakerIcon.setBackgroundDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.voice_icon_f));
					}
				}
				
				// The tapped row's icon becomes both micIcon and speakerIcon. Its ViewHolder is
				// stored as the tag so the next tap can reset it by read state.
				this.adapter.activity.micIcon = viewHolder.getAvatarView();
				this.adapter.activity.speakerIcon = this.adapter.activity.micIcon;
				this.adapter.activity.speakerIcon.setTag(viewHolder);
				// A first play of an unread message marks it heard in memory, in the stored row
				// cache and in the database.
				if (viewHolder.getUnread() == 0) {
					this.adapter.activity.backgroundView = viewHolder.getIconView();
					this.adapter.activity.backgroundView.setVisibility(View.GONE);
					this.adapter.activity.micIcon.setBackgroundDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.things_listener_animation3));
					this.adapter.activity.listeningAnimation = (AnimationDrawable) this.adapter.activity.micIcon.getBackground();
					this.adapter.activity.listeningAnimation.start();
					((IMMessage) this.adapter.activity.historyMessages.get(viewHolder.getLevel())).setReceiver("1");
					viewHolder.setTag("1");
					v.setTag(viewHolder);
					this.adapter.activity.imageCache.put(viewHolder.getLevel(), (RelativeLayout) v);
					// The position field holds the message status copied in getView; it is passed
					// as a string key with read status 1.
					IMMessageDao.getInstance(this.adapter.activity).updateReadStatus(new StringBuilder(String.valueOf(viewHolder.getPosition())).toString(), Integer.valueOf(1));
				} else {
					// Rows already heard or not incoming use the plain listening animation and
					// change no stored state.
					this.adapter.activity.micIcon.setBackgroundDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.voice_listener_animation));
					this.adapter.activity.listeningAnimation = (AnimationDrawable) this.adapter.activity.micIcon.getBackground();
					this.adapter.activity.listeningAnimation.start();
				}
			}
		}
	}
}
