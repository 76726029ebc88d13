/*
 * Closes whichever dialog delivered the click, for any button, on the mind detail screen.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog.
 */
final class MindDetailDismissClickListener implements
		DialogInterface.OnClickListener {
	final MindDetailActivity activity;

	MindDetailDismissClickListener(
			final MindDetailActivity mindDetailActivity) {
		activity = mindDetailActivity;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
