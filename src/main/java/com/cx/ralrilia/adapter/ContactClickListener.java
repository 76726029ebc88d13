/*
 * Opens a chat screen when a contact row is tapped. It reads the FriendInfo that
 * ContactsAdapter.getView stored as the row container's tag and passes that friend's id, nickname,
 * avatar URL and permission to ChatActivity.start.
 */
package com.cx.ralrilia.adapter;

import android.view.View;

import com.ralrilia.chat.ChatActivity;

final class ContactClickListener implements View.OnClickListener {
    final ContactsAdapter owner;

    ContactClickListener(ContactsAdapter contactsadapter) {
        owner = contactsadapter;
    }

    @Override
    public void onClick(View view) {
        // ContactsAdapter sets this tag on the row container before it attaches this listener, so
        // the cast matches what getView stored.
        com.cx.ralrilia.model.FriendInfo friendinfo = (com.cx.ralrilia.model.FriendInfo) view.getTag();
        ChatActivity.start(owner.activity,
                friendinfo.getUserId(), "1", friendinfo.getNickname(),
                friendinfo.getAvatarUrl(), String.valueOf(friendinfo.getPermission()), 0);
    }
}
