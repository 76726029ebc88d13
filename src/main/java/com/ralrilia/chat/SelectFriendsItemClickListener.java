/*
 * Toggles a friend's selection when a row is tapped. It keeps the row's check box, the FriendInfo
 * selected flag and the activity's selectedFriends nickname list in step, then updates the send
 * button label with the count.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.cx.ralrilia.model.FriendInfo;

final class SelectFriendsItemClickListener implements
		AdapterView.OnItemClickListener {
	final SelectFriendsActivity activity;

	SelectFriendsItemClickListener(SelectFriendsActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		FriendInfo info = (FriendInfo) this.activity.friends.get(position);
		// This is the tapped row's own check box, and the activity field is overwritten on each
		// click.
		activity.selectAllBox = (CheckBox) view
				.findViewById(R.id.select_all_box);
		if (activity.selectAllBox.isChecked()) {
			activity.selectAllBox.setChecked(false);
			// Nicknames are the list keys, so two friends with the same nickname share entries,
			// and remove drops only the first match.
			if (activity.selectedFriends.contains(info.getNickName())) {
				info.setSelected(Boolean.valueOf(false));
				activity.selectedFriends.remove(info.getNickName());
			}
		} else {
			info.setSelected((Boolean) true);
			activity.selectAllBox.setChecked(true);
			activity.selectedFriends.add(info.getNickName());
		}
		// The count fills the select_send format string; for example, three selected friends
		// inserts "3".
		activity.backButton.setText(String.format(
				activity.getResources().getString(R.string.select_send), new StringBuilder(String
						.valueOf(activity.selectedFriends.size())).toString()));
	}
}
