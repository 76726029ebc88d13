/*
 * Handles a tap on the avatar in the topic screen. It reads this user's stored head image value
 * from preferences and compares it with the activity's default URL. A match shows the confirm
 * dialog; anything else opens the popup menu.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Decides what the avatar click opens, based on whether the user still has the default head image.
 */
final class TopicDefaultHeadImgClickListener implements View.OnClickListener {
	
	final TopicActivity activity;
	
	TopicDefaultHeadImgClickListener(TopicActivity topicActivity) {
		activity = topicActivity;
	}
	
	@Override
	public final void onClick(View view) {
		// Keys are the current user id followed by "defaultHeadImg", so each user's default state
		// is stored separately.
		final SharedPreferences isDefaultHeadimgPrefs = activity.getSharedPreferences("isDefaultHeadimg", Context.MODE_PRIVATE);
		String defaultImg = isDefaultHeadimgPrefs.getString(activity.session.getCurrentUserId(activity.context) + "defaultHeadImg", null);
		// The stored value may be null. Calling equals on the activity's url keeps that case false
		// rather than throwing.
		if (activity.defaultHeadImgUrl.equals(defaultImg)) {
			activity.showConfirmDialog();
		} else {
			// The tapped view is passed along so the menu can be placed against it.
			activity.showPopupMenu(activity, view);
		}
	}
}
