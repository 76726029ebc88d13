/*
 * Shows a short warning toast once the greeting text reaches 60 characters; this watcher does not
 * shorten the text.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class MaxLengthTextWatcher implements TextWatcher{
	final SayHelloNewActivity activity;
	
	MaxLengthTextWatcher(SayHelloNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The check runs on every change, so each edit that leaves 60 or more characters shows
		// another toast.
		if (s.length() >= 60) {
			Toast.makeText(this.activity, this.activity.getResources().getString(R.string.msg_say_too_long), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
	}
}
