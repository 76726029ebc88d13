/*
 * Dialog button handler for OtherFileActivity that closes the dialog it is attached to, whichever
 * button was pressed.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the activity reference is not used.
 */
final class OtherFileDialogDismissListener implements DialogInterface.OnClickListener {
	final OtherFileActivity activity;

	OtherFileDialogDismissListener(OtherFileActivity otherFileActivity) {
		this.activity = otherFileActivity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// No other action is taken for any button index.
		arg0.dismiss();
	}
}
