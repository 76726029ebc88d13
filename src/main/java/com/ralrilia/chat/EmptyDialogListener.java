/*
 * SettingActivity dialog button listener whose onClick does nothing, so a click only closes the
 * dialog through the dialog's own handling.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

final class EmptyDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final SettingActivity activity;

	EmptyDialogListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
	}
}
