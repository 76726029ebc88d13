/*
 * Filters the member list of AddAdminFromMember as the search text changes.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher2 implements TextWatcher {
    final AddAdminFromMember member;

    SearchTextWatcher2(AddAdminFromMember member) {
        this.member = member;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        // A non-empty query goes to filterMembers; an empty one points displayedMembers back at
        // the members list itself, sharing it rather than copying it, and refreshes the adapter.
        if (s != null && !s.toString().isEmpty()) {
            member.filterMembers(s.toString());
        } else {
            // 如果搜索关键字为空，显示全部列表
            member.displayedMembers = member.members;
            member.memberAdapter.notifyDataSetChanged();
        }
    }
}
