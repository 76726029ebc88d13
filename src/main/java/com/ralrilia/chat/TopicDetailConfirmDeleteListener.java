/*
 * Confirms a comment deletion from a dialog button. It closes the dialog, then hands the comment
 * captured at construction to the activity's deleteComment.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

import com.cx.ralrilia.model.Commodity;

/** 
 * 
 * 说明： 确认删除评论监听
 */
final class TopicDetailConfirmDeleteListener implements DialogInterface.OnClickListener {
	/**
	 * The comment to delete, handed to the activity once the user confirms.
	 */
	private final Commodity item;
	final TopicDetailActivity activity;

	/**
	 * The item is fixed when the listener is built. The button index is ignored, so this listener
	 * belongs on the confirm button only.
	 */
	TopicDetailConfirmDeleteListener(TopicDetailActivity topicDetailActivity, Commodity order) {
		activity = topicDetailActivity;
		item = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed first so the dialog is gone before the delete request starts.
		dialog.dismiss();
		activity.deleteComment(item);
	}
}
