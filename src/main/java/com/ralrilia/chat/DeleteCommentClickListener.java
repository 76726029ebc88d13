package com.ralrilia.chat;

import android.content.DialogInterface;

import com.cx.ralrilia.model.Order;

/**
 * Confirm handler for deletion; the comment and tag are passed to requestDelete after the dialog
 * closes.
 */
final class DeleteCommentClickListener implements DialogInterface.OnClickListener {
	private final Order comment;
	final MindDetailActivity activity;
    private final String tag;

	DeleteCommentClickListener(final MindDetailActivity mindDetailActivity, final Order Order,
										final String type) {
		this.activity = mindDetailActivity;
		this.comment = Order;
		this.tag = type;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		activity.requestDelete(comment, tag);
	}
}
