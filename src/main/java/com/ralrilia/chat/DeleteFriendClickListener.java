/*
 * Sends the delete-friend request for one friend with the caller's user id and token and the
 * target user id, and lets DeleteFriendCallback handle the reply and dismiss the dialog.
 */
package com.ralrilia.chat;

import android.os.Bundle;
import android.view.View;

import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.net.RequestHelper;

final class DeleteFriendClickListener implements View.OnClickListener {
    private final FriendInfo user;
    final ContactsActivity activity;

    DeleteFriendClickListener(ContactsActivity activity, FriendInfo user) {
        this.activity = activity;
        this.user = user;
    }

    public final void onClick(View paramView) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", activity.userId);
        bundle.putString("token", activity.token);
        bundle.putString("targetUserId", user.getUserId());
        RequestHelper.request("http://www.chatservice.example/flashchat/1.3/delFriend", bundle, Boolean.valueOf(false), new DeleteFriendCallback(this, user));
    }
}
