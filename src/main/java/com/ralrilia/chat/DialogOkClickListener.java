/*
 * Photo option in PublishMnsActivity's popup: it closes the popup if one is showing, then hands
 * off to PublishMnsActivity.takePhoto.
 */
package com.ralrilia.chat;

import android.view.View;

final class DialogOkClickListener implements View.OnClickListener {

	DialogOkClickListener(PublishMnsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (this.activity.popupWindow != null) {
			this.activity.popupWindow.dismiss();
		}
		PublishMnsActivity.takePhoto(this.activity);
	}

	final PublishMnsActivity activity;
}
