/*
 * Mirrors the search box into the empty-result hint. Only onTextChanged acts, so typing " bang "
 * shows "bang" in the hint.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the search text into the empty-result hint as the user types.
 */
final class WomeanFactionSearchTextWatcher implements TextWatcher {
	final WomeanFactionActivity activity;

	WomeanFactionSearchTextWatcher(WomeanFactionActivity activity) {
		this.activity = activity;
	}

	/**
	 * TextWatcher requires these callbacks; both are left empty.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
		// Runs on every change, so the hint always shows the trimmed current text.
		activity.emptyHint.setText(s.toString().trim());
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
