/*
 * Turns a tap on the add-friends list into a screen change, and every branch passes the tapped
 * user's id as the targetUserId extra.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.FriendInfo;

/**
 * Opens a tapped user: own profile or isFriend "1" (kept in url) shows the profile; anyone else opens the greeting
 * screen.
 */
final class AddFriendsItemClickListener implements AdapterView.OnItemClickListener {
    final AddFriendsActivity activity;

    AddFriendsItemClickListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes friendList with the raw position, so the list view must have no header rows that
        // would shift it.
        FriendInfo info = (FriendInfo) activity.friendList.get(position);
        String status = info.getUrl();
        // This check runs first, so the current user always gets the profile screen whatever the
        // url field holds; getUserId() must be non-null here.
        if (info.getUserId().equals(activity.userSession.userId)) {
            Intent intent = new Intent(activity, OtherFileActivity.class);
            intent.putExtra("targetUserId", info.getUserId());
            activity.startActivity(intent);
        } else if (status.equals("1")) {
            Intent intent = new Intent(activity, OtherFileActivity.class);
            intent.putExtra("targetUserId", info.getUserId());
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, SayHelloNewActivity.class);
            intent.putExtra("targetUserId", info.getUserId());
            intent.putExtra("activity", "AddFriendsActivity");
            activity.startActivity(intent);
        }
    }
}
