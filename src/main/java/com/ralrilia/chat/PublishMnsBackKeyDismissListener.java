/*
 * Key listener for PublishMnsActivity's popup window. On Back it dismisses the popup and clears
 * the activity's popupWindow reference, and it leaves other keys to normal handling.
 */
package com.ralrilia.chat;

import android.view.KeyEvent;
import android.view.View;

final class PublishMnsBackKeyDismissListener implements View.OnKeyListener {

	PublishMnsBackKeyDismissListener(PublishMnsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Back closes the popup, clears the field and consumes the key. Other keys are not consumed.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.activity.popupWindow.dismiss();
			this.activity.popupWindow = null;
			result = true;
		}
		return result;
	}

	final PublishMnsActivity activity;
}
