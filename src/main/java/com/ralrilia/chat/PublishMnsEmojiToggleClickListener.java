/*
 * Button handler for PublishMnsActivity that switches the emoji panel (faceContainer) on and off.
 * Only the panel's current visibility is checked, so the faceButton icon follows it:
 * illusrec_emojienter_nor while the panel is hidden and illusrec_key_sel while it is shown. Hiding
 * the panel does not bring the keyboard back.
 */
package com.ralrilia.chat;

import android.view.View;

final class PublishMnsEmojiToggleClickListener implements View.OnClickListener {

	PublishMnsEmojiToggleClickListener(PublishMnsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Toggles the emoji panel and switches the button icon to match. The keyboard is hidden before
	 * the panel is shown.
	 */
	public void onClick(View v) {
		if (this.activity.faceContainer.getVisibility() == View.VISIBLE) {
			this.activity.faceContainer.setVisibility(View.GONE);
			this.activity.faceButton.setBackgroundDrawable(this.activity.getResources().getDrawable(
					R.drawable.illusrec_emojienter_nor));
		} else {
			this.activity.hideKeyboard(this.activity.contentEdit);
			this.activity.faceContainer.setVisibility(View.VISIBLE);
			this.activity.faceButton.setBackgroundDrawable(this.activity.getResources().getDrawable(
					R.drawable.illusrec_key_sel));
		}
	}

	final PublishMnsActivity activity;
}
