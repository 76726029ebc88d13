/*
 * Runs a search with the activity's category and scope whenever a key event reaches the search
 * field and its trimmed text is not empty.
 */
package com.ralrilia.chat;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener
        implements android.view.View.OnKeyListener {
    final AddFriendsActivity activity;

    SearchKeyListener(AddFriendsActivity addfriendsactivity) {
        activity = addfriendsactivity;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        String s = activity.searchEdit.getText().toString().trim();
        if (s != null && !s.equals(""))
            activity.search(activity.categoryId, activity.scope, s);
        // Returning false leaves the event unconsumed, so the field still receives the typed
        // character.
        return false;
    }
}
