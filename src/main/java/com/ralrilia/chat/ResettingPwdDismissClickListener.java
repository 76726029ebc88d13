/*
 * Dismisses the activity's dialog first and then finishes the activity, both through the reference
 * passed to the constructor.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * Closes the result dialog and then the password screen.
 */
final class ResettingPwdDismissClickListener implements View.OnClickListener {
	ResettingPwdDismissClickListener(ResettingPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.dialog.dismiss();
		this.activity.finish();
	}

	final ResettingPwdActivity activity;
}
