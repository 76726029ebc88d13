/*
 * Opens the user's own info screen, then dismisses the activity's confirm dialog once the new
 * activity has been started.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenMyInfoListener implements View.OnClickListener {
	
	final TopicActivity activity;
	
	OpenMyInfoListener(TopicActivity topicActivity) {
		activity = topicActivity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, MyInfoActivity.class);
		activity.startActivity(intent);
		activity.confirmDialog.dismiss();
	}
}
