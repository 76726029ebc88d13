/*
 * On click, asks the owning FriendRequestAdapter to delete the request for the given friend,
 * passing the current user id and token. It then closes the adapter's dialog if one is held.
 */
package com.cx.ralrilia.adapter;

import android.view.View;

import com.ralrilia.chat.Session;

final class InviteClickListener implements View.OnClickListener {
    private final com.cx.ralrilia.model.FriendInfo friend;
    final FriendRequestAdapter owner;

    InviteClickListener(FriendRequestAdapter friendrequestadapter, com.cx.ralrilia.model.FriendInfo friendinfo1) {

        owner = friendrequestadapter;

        friend = friendinfo1;
    }

    @Override
    public void onClick(View view) {
        owner.deleteFriendRequest(owner.session.getCurrentUserId(owner.activity),
                Session.getToken(owner.activity), friend);

        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }

    }
}
