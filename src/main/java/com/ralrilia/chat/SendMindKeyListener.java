/*
 * Handles the back key (code 4, KeyEvent.KEYCODE_BACK) on the popup's view. It dismisses the
 * popup, clears the activity's reference and consumes only that key.
 */
package com.ralrilia.chat;

import android.view.KeyEvent;
import android.view.View;

final class SendMindKeyListener implements View.OnKeyListener {
	final SendMindActivity activity;

	SendMindKeyListener(SendMindActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(View paramView, int paramInt,
			KeyEvent paramKeyEvent) {
		boolean handled = false;
		if (paramInt == 4) {
			this.activity.popupWindow.dismiss();
			this.activity.popupWindow = null;
			handled = true;
		}
		return handled;
	}
}
