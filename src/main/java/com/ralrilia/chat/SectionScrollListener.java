/*
 * Scrolls the contact list to the section whose key is the first character of the chosen section
 * string.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.view.SectionListener;

final class SectionScrollListener implements SectionListener {
    final ContactsActivity activity;

    SectionScrollListener(ContactsActivity activity) {
        this.activity = activity;
    }

    public final void onSectionChanged(String paramString) {
        int position = activity.contactsAdapter.getPositionForSection(paramString.charAt(0));
        if (position != -1) {
            // An adapter position of -1 means no match, so the list stays put; otherwise the
            // selection is the position plus 2.
            activity.contactListView.setSelection(position + 2);
        }
    }
}
