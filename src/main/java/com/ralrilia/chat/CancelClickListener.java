/*
 * Cancel button of the exit dialog: when the dialog exists it calls countVoiceMessages and
 * dismisses the dialog, leaving the activity open.
 */
package com.ralrilia.chat;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	CancelClickListener(SayHelloActvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.exitDialog != null) {
			this.activity.countVoiceMessages();
			this.activity.exitDialog.dismiss();
		}
	}

	final SayHelloActvity activity;
}
