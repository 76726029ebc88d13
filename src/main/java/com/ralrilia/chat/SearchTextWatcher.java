/*
 * Filters the contacts on every text change by passing the whole current text to
 * ContactsActivity.filterContacts; the other two callbacks do nothing.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class SearchTextWatcher implements TextWatcher {
    final ContactsActivity activity;

    SearchTextWatcher(ContactsActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable paramEditable) {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // Clearing the field passes an empty string, not null.
        ContactsActivity.filterContacts(activity, paramCharSequence.toString());
        Log.i("tag", "onTextChanged-->" + paramCharSequence);
    }
}
