/*
 * Times the playback of one voice message and, when it ends, resets the speaker icon and starts
 * the next cached voice message. Only onFinish does any work; ticks are ignored. The class reads
 * and rewrites shared SayHelloActvity fields such as pendingCount, voicePlayer, speakerIcon,
 * listeningAnimation and imageCache. Each playback advances pendingCount and starts a new timer of
 * this class, so playback moves through the cached messages one at a time. The chain stops when no
 * view is cached at the next index, the entry is already marked played, or its sound file is
 * missing.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ViewHolder;
import com.galranex.recorder.VoiceEncoder;

import java.io.File;

final class PlaybackCountDownTimer extends CountDownTimer {

	final SayHelloActvity activity;
	
	public PlaybackCountDownTimer(SayHelloActvity activity, long miliis) {
		// A tick comes every second, and miliis is the length of the whole clip, e.g. 5000 for a
		// 5-second message.
		super(miliis, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		// The finished clip's animation is stopped before its icon is replaced with a still
		// drawable.
		if (this.activity.listeningAnimation != null) {
			this.activity.listeningAnimation.stop();
		}

		if (this.activity.speakerIcon != null && this.activity.speakerIcon.getTag() != null) {
			if (((ViewHolder) this.activity.speakerIcon.getTag()).getUnread() == 0) {
				this.activity.speakerIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.voice_icon_speaker));
			} else {
				this.activity.speakerIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.voice_icon_f));
			}
		}

		// 自动播放下一条未读语音
		if (this.activity.imageCache.size() > 0) {
			// The cursor moves forward before the lookup: after entry 3 has played, the view
			// cached under 4 is fetched, and a null view ends the chain.
			this.activity.pendingCount += 1;
			RelativeLayout view =(RelativeLayout)activity.imageCache.get(this.activity.pendingCount);
			if (view != null) {
				ViewHolder holder = (ViewHolder)view.getTag();
				// A holder tagged "1" has already been played, so nothing starts and the chain
				// stops here.
				if (holder.getTag() != null && holder.getTag().equals("1")) {
					
				} else {
					String state = holder.getState();
					// The holder's message text holds the clip length in seconds; a value that is
					// not a number throws NumberFormatException here.
					int length = Integer.parseInt(holder.getMessage());
					if (state != null && !"".equals(state)) {
						// The file name follows the "soundMessage<suffix>.spx" pattern that
						// RecordTouchListener uses for new recordings.
						this.activity.unusedFile = new File(this.activity.soundCacheDir, "soundMessage" + state + ".spx");
						this.activity.micIcon = holder.getAvatarView();
						if (this.activity.unusedFile.exists()) {
							if (this.activity.recorder != null) {
								this.activity.recorder.setRecording(false);
							}
							
							// The previous player is stopped so that only one clip plays at a
							// time.
							if (this.activity.voicePlayer != null) {
								this.activity.voicePlayer.stop();
							}
							
							this.activity.voicePlayer = new VoiceEncoder(this.activity.unusedFile.getAbsolutePath());
							this.activity.voicePlayer.start2();
							// Tagging the holder "1" and storing the view back under its level
							// keeps this entry from being played again.
							holder.setTag("1");
							view.setTag(holder);
							this.activity.imageCache.put(holder.getLevel(), view);
							if (this.activity.recorder != null) {
								this.activity.recorder.setRecording(false);
							}
							
							// Seconds become milliseconds, so a 4-second clip gets a 4000 ms timer
							// whose onFinish continues the chain.
							this.activity.playTask = new PlaybackCountDownTimer(this.activity, length * 1000);
							this.activity.playTask.start();
							
							// The icon that was active before is set back to its still drawable
							// before the new clip's icon takes over.
							if (this.activity.speakerIcon != null && this.activity.speakerIcon.getTag() != null) {
								if (((ViewHolder) this.activity.speakerIcon.getTag()).getUnread() == 0) {
									this.activity.speakerIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.voice_icon_speaker));
								} else {
									this.activity.speakerIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.voice_icon_f));
								}
							}
							
							this.activity.speakerIcon = this.activity.micIcon;
							this.activity.speakerIcon.setTag(holder);
							// For an unread entry the row is marked read in the database, its
							// indicator is hidden, and its IMMessage receiver is set to "1". A
							// read entry only gets the other animation.
							if (holder.getUnread() == 0) {
								IMMessageDao.getInstance(this.activity).updateReadStatus(new StringBuilder(String.valueOf(holder.getPosition())).toString(), Integer.valueOf(1));
								this.activity.backgroundView = holder.getIconView();
								this.activity.backgroundView.setVisibility(View.GONE);
								this.activity.micIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.things_listener_animation3));
								this.activity.listeningAnimation = (AnimationDrawable) this.activity.micIcon.getBackground();
								this.activity.listeningAnimation.start();
								((IMMessage) this.activity.historyMessages.get(holder.getLevel())).setReceiver("1");
								IMMessageDao.getInstance(this.activity).updateReadStatus(new StringBuilder(String.valueOf(holder.getPosition())).toString(), Integer.valueOf(1));
							} else {
								this.activity.micIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.voice_listener_animation));
								this.activity.listeningAnimation = (AnimationDrawable) this.activity.micIcon.getBackground();
								this.activity.listeningAnimation.start();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
