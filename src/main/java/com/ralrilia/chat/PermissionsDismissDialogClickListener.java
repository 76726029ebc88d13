/*
 * Click handler for PermissionsActivity that closes the activity's dialog, reading the field at
 * click time so the current dialog is the one dismissed.
 */
package com.ralrilia.chat;

import android.view.View;

final class PermissionsDismissDialogClickListener implements View.OnClickListener {

	PermissionsDismissDialogClickListener(PermissionsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes the dialog, or does nothing if none has been created.
	 */
	public void onClick(View v) {
		if (this.activity.dialog != null) {
			this.activity.dialog.dismiss();
		}

	}

	final PermissionsActivity activity;
}
