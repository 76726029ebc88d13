/*
 * Works like the logout click, but also dismisses the activity's dialog before finishing, so the
 * dialog does not outlive its window.
 */
package com.ralrilia.chat;

import android.view.View;

final class LogoutDismissListener implements View.OnClickListener {
	
	final ForgedMainActivity activity;
	
	LogoutDismissListener(ForgedMainActivity a) {
		this.activity = a;
	}
	
	public void onClick(View v) {
		LoginActivity.startLoginActivity(activity);
		activity.dialog.dismiss();
		activity.finish();
	}
}
