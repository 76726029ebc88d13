/*
 * Closes the activity's popup if one is open, then starts the photo step through
 * SendMindActivity.takePhoto.
 */
package com.ralrilia.chat;

import android.view.View;

final class SendMindCancelListener implements View.OnClickListener {
	final SendMindActivity activity;

	SendMindCancelListener(SendMindActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		if (this.activity.popupWindow != null)
			this.activity.popupWindow.dismiss();
		SendMindActivity.takePhoto(this.activity);
	}
}
