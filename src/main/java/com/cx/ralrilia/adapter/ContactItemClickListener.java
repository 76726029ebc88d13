/*
 * Handles clicks on contact rows. It reads the FriendInfo stored in the clicked view's tag and
 * opens ChatActivity with that friend's id, nickname, avatar URL and age as text.
 */
package com.cx.ralrilia.adapter;

import android.view.View;

import com.ralrilia.chat.ChatActivity;
import com.cx.ralrilia.model.FriendInfo;

final class ContactItemClickListener implements View.OnClickListener {
	ContactItemClickListener(ContactsAdapter2 adapter) {
		owner = adapter;
	}

	public final void onClick(View li) {
		FriendInfo item = (FriendInfo) li.getTag();
		ChatActivity.start(owner.activity, item.getUserId(), "1",
				item.getNickname(), item.getHeadUrl(),
				String.valueOf(item.getAge()));
	}

	final ContactsAdapter2 owner;

}
