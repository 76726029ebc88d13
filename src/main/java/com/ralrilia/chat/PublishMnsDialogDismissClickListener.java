/*
 * Click handler that dismisses PublishMnsActivity's popup window. Unlike the Back key listener, it
 * leaves the popupWindow reference in place.
 */
package com.ralrilia.chat;

import android.view.View;

final class PublishMnsDialogDismissClickListener implements View.OnClickListener {

	PublishMnsDialogDismissClickListener(PublishMnsActivity activity) {
		this.activity = activity;
	}

	/**
	 * popupWindow must not be null when this runs.
	 */
	public void onClick(View v) {
		this.activity.popupWindow.dismiss();
	}

	final PublishMnsActivity activity;
}
