/*
 * Empties the password field whenever the watched text changes, so the password has to be entered
 * again after any edit.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginPhoneClearWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginPhoneClearWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		// setText(null) leaves the field empty; this runs on every keystroke, paste or
		// programmatic change of the watched field.
		activity.passwordEdit.setText(null);
	}

	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	public final void afterTextChanged(Editable editable) {
	}
}
