/*
 * Handles a tap on a friend entry. It closes the activity's dialog and deletes the locally stored
 * messages from that friend, found by a JID built from the profile in the view's tag.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.Profile;

final class FriendsChatClickListener implements
        android.view.View.OnClickListener {

    FriendsChatClickListener(FriendsActivity parent0) {
        activity = parent0;
    }

    @Override
    public final void onClick(View view) {
        if (activity.dialog != null)
            activity.dialog.dismiss();

        Profile profile = (Profile) view.getTag();
        String friendId = profile.getWebsite();
        // The profile holds both parties' ids. If the website field is the current user, the
        // friend's id is in the location field instead.
        if (activity.userId.equals(friendId))
            friendId = profile.getLocation();
        String s1 = (new StringBuilder(String.valueOf(friendId))).append(
                "@im.chat.example").toString();
        IMMessageDao chatMessageDao = IMMessageDao.getInstance(activity);
        IMMessageDao.deleteMessagesFrom(s1);
        if (activity.dialog != null)
            activity.dialog.dismiss();
    }

    final FriendsActivity activity;
}
