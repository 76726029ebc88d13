/*
 * Mirrors the search field into the result label as the user types, trimming surrounding spaces on
 * each change; the before and after callbacks do nothing.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;

final class AddFriendsSearchWatcher
        implements TextWatcher {
    final AddFriendsActivity activity;

    AddFriendsSearchWatcher(AddFriendsActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Example: typing "  ann " shows "ann" in the label.
        activity.resultText.setText(charsequence.toString().trim());
    }
}
