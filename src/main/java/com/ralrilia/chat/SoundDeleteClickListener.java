/*
 * Removes an uploaded voice message when its hint is clicked. It deletes the local file, stops
 * playback and restores the voice button, the anonymity check box and the hidden voice views.
 */
package com.ralrilia.chat;

import android.view.View;

import java.io.File;

final class SoundDeleteClickListener implements View.OnClickListener {
	final SoundUploadCallback3 parent;
	private final File file;

	SoundDeleteClickListener(SoundUploadCallback3 parent, File file) {
		this.parent = parent;
		this.file = file;
	}

	public final void onClick(View paramView) {
		// If the file is already gone, nothing is reset, so a second click does nothing.
		if (this.file.exists()) {
			this.file.delete();
			if (parent.activity.mPlayer != null)
				parent.activity.mPlayer.stop();
			// Clearing soundUrl detaches the voice message from the post.
			parent.activity.soundUrl = null;
			parent.activity.cb_setAnonymous.setClickable(true);
			parent.activity.bt_voice.setVisibility(View.VISIBLE);
			parent.activity.ll_voicePickLayout.setVisibility(View.GONE);
			parent.activity.tv_hint.setVisibility(View.GONE);
		}
	}
}
