/*
 * Sends the user back to the login screen and finishes ForgedMainActivity, so Back does not return
 * to it.
 */
package com.ralrilia.chat;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
	
	final ForgedMainActivity activity;
	
	LogoutClickListener(ForgedMainActivity a) {
		this.activity = a;
	}
	
	public void onClick(View v) {
		LoginActivity.startLoginActivity(activity);
		activity.finish();
	}
}
