/*
 * Holds the check box, avatar image and name text of one friend row.
 */
package com.ralrilia.chat;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
	CheckBox checkBox;
	ImageView avatarView;
	TextView nameView;
}
