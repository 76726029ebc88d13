/*
 * Dismisses the ForgedMainActivity dialog on click, and the null check lets this listener run
 * before any dialog exists.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * Closes the dialog if one exists; it does nothing otherwise.
 */
final class ForgedMainDismissClickListener implements View.OnClickListener {
	
	final ForgedMainActivity activity;
	
	ForgedMainDismissClickListener(ForgedMainActivity a) {
		this.activity = a;
	}
	
	public void onClick(View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}
}
