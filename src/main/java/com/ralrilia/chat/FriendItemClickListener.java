/*
 * Opens a chat for the tapped friend row of FriendsActivity, passing hometown, school, hobby and
 * level plus the fixed "1" to ChatActivity.start.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.Profile;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {
	
	final FriendsActivity activity; 
	
	FriendItemClickListener(FriendsActivity a) {
		this.activity = a;
	}
	
	public void onItemClick(AdapterView parent, View view, int pos, long arg3) {
		Profile profile = (Profile) activity.friends.get(pos);
		// When the profile's website equals the current user id, the chat opens with the location
		// value instead of that id.
		if ( profile.getWebsite().equals( activity.session.getCurrentUserId(activity) ) ) {
			ChatActivity.start(activity, profile.getLocation(),
					"1", profile.getHometown(), profile.getSchool(),
					profile.getHobby(), profile.getLevel());
		} else {
			ChatActivity.start(activity, profile.getWebsite(),
					"1", profile.getHometown(), profile.getSchool(),
					profile.getHobby(), profile.getLevel());
		}
	}
	
}
