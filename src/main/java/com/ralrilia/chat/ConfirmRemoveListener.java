/*
 * Confirm button of the delete-image dialog: it removes the long-pressed thumbnail from
 * ll_addImageParent, drops its path from fileList_pic, then closes the dialog.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * 确认移除监听器
 *
 */
final class ConfirmRemoveListener implements android.view.View.OnClickListener {
	final ShowDeleteDialogListener listener;

	private final View targetView;

	private final String imagePath;

	ConfirmRemoveListener(
			ShowDeleteDialogListener showDeleteDialogListener, View view, String s1) {
		listener = showDeleteDialogListener;
		targetView = view;
		imagePath = s1;
	}

	@Override
	public final void onClick(View view) {
		listener.activity.ll_addImageParent.removeView(targetView);
		// The view and the path were captured together when the dialog was built, so they stay
		// paired.
		listener.activity.fileList_pic.remove(imagePath);
		listener.activity.dialog.dismiss();
	}
}
