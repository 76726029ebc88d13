/*
 * Filters the member list as the search text changes; only onTextChanged acts.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;

final class MemberSearchWatcher implements TextWatcher {
    final FactionMemberManager manager;

    MemberSearchWatcher(FactionMemberManager manager) {
        this.manager = manager;
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blank or whitespace-only text restores the full members list. Other text is trimmed and
        // passed to filterMembers, so "  li " searches for "li".
        if (s.toString().trim().isEmpty()) {
            manager.displayedMembers = manager.members;
            manager.memberAdapter.notifyDataSetChanged();
            return;
        }
        FactionMemberManager.filterMembers(manager, s.toString().trim());
    }
}
