/*
 * Moves from the topic screen's publish popup to PublishMnsActivity. The popup is closed first,
 * when present, then the publish screen is started on top of the topic activity.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

/**
 * Closes the publish popup, if one is open, and opens the publish screen.
 */
final class TopicOpenPublishMnsListener implements View.OnClickListener {
	
	final TopicActivity activity;
	
	TopicOpenPublishMnsListener(TopicActivity topicActivity) {
		activity = topicActivity;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
		Intent intent = new Intent(activity, PublishMnsActivity.class);
		activity.startActivity(intent);
	}
}
