/*
 * On click, starts the login screen and then dismisses the activity's loginDialog, the popup this
 * listener serves.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * OtherFileActivity中PopupWindow的事件监听
 * 
 */
	final class LoginDismissClickListener implements View.OnClickListener {
		final OtherFileActivity activity;

		LoginDismissClickListener(OtherFileActivity otherFileActivity) {
			this.activity = otherFileActivity;
		}

		@Override
		public final void onClick(View v) {
			LoginActivity.startLoginActivity(activity);
			activity.loginDialog.dismiss();
		}
	}
