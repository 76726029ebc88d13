/*
 * Closes whichever dialog it is attached to. The button index is ignored, and the held activity is
 * never read.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog.
 */
final class TopicDetailDismissDialogListener implements DialogInterface.OnClickListener {
	
	final TopicDetailActivity activity;
	
	TopicDetailDismissDialogListener(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
