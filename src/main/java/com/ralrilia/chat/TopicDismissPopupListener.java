/*
 * Dismisses the topic screen's confirm dialog on click. The dialog is read from the activity at
 * click time.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * Closes the confirm dialog when it exists. Otherwise a click does nothing.
 */
final class TopicDismissPopupListener implements View.OnClickListener {
	
	final TopicActivity activity;
	
	TopicDismissPopupListener(TopicActivity topicActivity) {
		activity = topicActivity;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.confirmDialog != null) {
			activity.confirmDialog.dismiss();
		}
	}
}
