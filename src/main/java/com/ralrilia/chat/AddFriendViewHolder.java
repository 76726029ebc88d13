/*
 * Holds the avatar, name and info views of one add-friend row, tied to the activity that owns it.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.TextView;

final class AddFriendViewHolder {
	
	AddFriendViewHolder(AddFriendsActivity addfriendsactivity) {		
		activity = addfriendsactivity;
	}
	
    ImageView avatarView;
    TextView nameView;
    TextView infoView;
    final AddFriendsActivity activity;
}
