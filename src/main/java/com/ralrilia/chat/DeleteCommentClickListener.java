/*
 * Dialog button handler that closes the dialog and asks the detail activity to delete the comment
 * it was built with, passing the stored type string through unchanged.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

import com.cx.ralrilia.model.Commodity;

final class DeleteCommentClickListener implements DialogInterface.OnClickListener {
	private final Commodity comment;
	final MindDetailActivity activity;
    private final String tag;

	DeleteCommentClickListener(final MindDetailActivity mindDetailActivity, final Commodity Commodity,
										final String type) {
		this.activity = mindDetailActivity;
		this.comment = Commodity;
		this.tag = type;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The dialog is dismissed before the delete request starts.
		dialog.dismiss();
		activity.requestDelete(comment, tag);
	}
}
