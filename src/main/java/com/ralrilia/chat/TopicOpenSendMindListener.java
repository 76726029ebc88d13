/*
 * Follows the same flow as the publish listener but opens SendMindActivity. The popup is dismissed
 * if present, then the screen starts with a plain intent that carries no extras.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

/**
 * Closes the publish popup, if one is open, and opens the screen for sending a mind.
 */
final class TopicOpenSendMindListener implements View.OnClickListener {
	
	final TopicActivity activity;
	
	TopicOpenSendMindListener(TopicActivity topicActivity) {
		activity = topicActivity;
	}
	
	@Override
	public final void onClick(View view) {
		// The popup may already be gone, so dismiss is called only when it is non-null.
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
		Intent intent = new Intent(activity, SendMindActivity.class);
		activity.startActivity(intent);
	}
}
