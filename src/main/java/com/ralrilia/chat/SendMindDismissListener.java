/*
 * Dismisses the activity's popup window on click; popupWindow must be non-null when this fires.
 */
package com.ralrilia.chat;

import android.view.View;

final class SendMindDismissListener implements View.OnClickListener {
	final SendMindActivity activity;

	SendMindDismissListener(SendMindActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		this.activity.popupWindow.dismiss();
	}
}
