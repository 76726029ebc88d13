/*
 * Answers dialog buttons on the my-mind list screen and acts only on the DialogInterface handed to
 * each click.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

final class MyMindListDismissClickListener implements DialogInterface.OnClickListener {

	MyMindListDismissClickListener(MyMindListActivity arg) {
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
