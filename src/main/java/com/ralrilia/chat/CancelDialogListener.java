/*
 * Cancel button of the delete-image dialog built by ShowDeleteDialogListener; it closes the
 * activity's current dialog and leaves the image and the path list untouched.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * 取消删除
 *
 */
final class CancelDialogListener implements android.view.View.OnClickListener {
	final ShowDeleteDialogListener listener;

	CancelDialogListener(
			ShowDeleteDialogListener showDeleteDialogListener) {
		listener = showDeleteDialogListener;
	}

	@Override
	public final void onClick(View view) {
		if (listener.activity.dialog != null) {
			listener.activity.dialog.dismiss();
		}
	}
}
