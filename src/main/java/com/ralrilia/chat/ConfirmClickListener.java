/*
 * Confirm button of the exit dialog: when the dialog exists it calls countVoiceMessages, dismisses
 * the dialog, then finishes the activity; with no dialog nothing happens.
 */
package com.ralrilia.chat;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	ConfirmClickListener(SayHelloActvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.exitDialog != null) {
			this.activity.countVoiceMessages();
			this.activity.exitDialog.dismiss();
			this.activity.finish();
		}
	}

	final SayHelloActvity activity;
}
