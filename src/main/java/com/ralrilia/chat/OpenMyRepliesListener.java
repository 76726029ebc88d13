/*
 * Opens the list of the user's own replies when the bound view is tapped; the current activity is
 * not finished.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenMyRepliesListener implements View.OnClickListener {
	
	final TopicActivity activity;
	
	OpenMyRepliesListener(TopicActivity topicActivity) {
		activity = topicActivity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, MyRepliesListActivityNew.class);
		activity.startActivity(intent);
	}
}
