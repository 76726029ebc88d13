/*
 * Holds the avatar and text views of one friends list row. It has no behavior, and every field
 * starts null.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendsViewHolder {
	FriendsViewHolder() {
    }

    ImageView avatarView;
    TextView nameView;
    TextView messageView;
    TextView dateView;
    TextView distanceView;
    TextView unreadView;
    TextView spareView;
}
