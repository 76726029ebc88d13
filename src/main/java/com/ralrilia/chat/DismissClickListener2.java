package com.ralrilia.chat;

import android.view.View;

/**
 * Closes the dialog if one exists; it does nothing otherwise.
 */
final class DismissClickListener2 implements View.OnClickListener {
	
	final ForgedMainActivity activity;
	
	DismissClickListener2(ForgedMainActivity a) {
		this.activity = a;
	}
	
	public void onClick(View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}
}
