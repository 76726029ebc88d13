/*
 * Shows or hides the chat input bar's send button as the text field empties or fills. Only
 * afterTextChanged acts, so the buttons follow the field's content after each edit.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {
	final SayHelloActvity activity;
	
	InputTextWatcher(SayHelloActvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void afterTextChanged(Editable s) {
		// With text present only the send button is visible; with empty text the hide-input button
		// takes its place. The show-keyboard button stays gone in both cases.
		if (s.length() != 0) {
			this.activity.sendButton.setVisibility(View.VISIBLE);
			this.activity.hideInputButton.setVisibility(View.GONE);
			this.activity.showKeyboardButton.setVisibility(View.GONE);
		} else {
			this.activity.sendButton.setVisibility(View.GONE);
			this.activity.hideInputButton.setVisibility(View.VISIBLE);
			this.activity.showKeyboardButton.setVisibility(View.GONE);
		}
	}
}
