/*
 * Dialog button handler for the set-admin screen that dismisses its dialog and does nothing else.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class SetAdminDismissClickListener implements
		DialogInterface.OnClickListener {
	final SetAdminActivity activity;

	SetAdminDismissClickListener(
			SetAdminActivity setAdminActivity) {
		activity = setAdminActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
