/*
 * Toggles the emoji panel: when it is gone (8) the keyboard is hidden, panel and text box shown,
 * the hide-input button shown only if the send button isn't visible (0), and the talk and
 * show-keyboard buttons hidden; otherwise the panel is just hidden.
 */
package com.ralrilia.chat;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	ToggleClickListener(SayHelloActvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.faceContainer.getVisibility() == 8) {
			this.activity.hideKeyboard(this.activity.inputBox);
			this.activity.faceContainer.setVisibility(View.VISIBLE);
			this.activity.inputBox.setVisibility(View.VISIBLE);
			if (this.activity.sendButton.getVisibility() == 0)
				this.activity.hideInputButton.setVisibility(View.GONE);
			else
				this.activity.hideInputButton.setVisibility(View.VISIBLE);
			this.activity.pressToTalkButton.setVisibility(View.GONE);
			this.activity.showKeyboardButton.setVisibility(View.GONE);
		} else {
			this.activity.faceContainer.setVisibility(View.GONE);
		}
	}

	final SayHelloActvity activity;
}
