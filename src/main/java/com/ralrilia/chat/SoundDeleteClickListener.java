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
		// The state is reset only when the file still exists, so a second tap does nothing.
		if (this.file.exists()) {
			this.file.delete();
			if (parent.activity.player != null)
				parent.activity.player.stop();
			// Clearing textContent detaches the voice message from the post.
			parent.activity.textContent = null;
			parent.activity.anonymousCheck.setClickable(true);
			parent.activity.voiceButton.setVisibility(0);
			parent.activity.soundLayout.setVisibility(8);
			parent.activity.countText.setVisibility(8);
		}
	}
}
