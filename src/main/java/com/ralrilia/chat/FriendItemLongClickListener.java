/*
 * Shows the friend menu for the long-pressed row of FriendsActivity.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.Profile;

final class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final FriendsActivity activity;
	
	FriendItemLongClickListener(FriendsActivity a) {
		this.activity = a;
	}
	
	public boolean onItemLongClick(AdapterView parent, View view, int pos, long arg3) {
		
		// The position indexes activity.friends directly, so that list must match what the adapter
		// shows, or the wrong profile is used.
		Profile profile = (Profile) activity.friends.get(pos);
		FriendsActivity.showFriendMenu(activity,profile);
		// Returning true consumes the event, so no normal click follows.
		return true;
	}
}
