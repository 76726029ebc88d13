package com.ralrilia.chat;

import android.content.DialogInterface;

final class DismissClickListener4 implements DialogInterface.OnClickListener {

	DismissClickListener4(MyMindListActivity arg) {
		activity = arg;
	}

	final MyMindListActivity activity;

	/**
	 * Only closes the dialog, whichever button was pressed.
	 */
	public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
		paramAnonymousDialogInterface.dismiss();
	}

}
