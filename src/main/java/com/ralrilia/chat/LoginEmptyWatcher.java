/*
 * Implements every TextWatcher callback as an empty method, so attaching it to a text field
 * observes edits without changing any state.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginEmptyWatcher
        implements TextWatcher {
    final LoginActivity activity;

    LoginEmptyWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
