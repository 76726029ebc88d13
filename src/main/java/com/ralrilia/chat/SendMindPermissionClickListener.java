/*
 * Opens PermissionsActivity for a result with request code 1000, passing the current anonymity
 * label text and the invite code.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class SendMindPermissionClickListener implements View.OnClickListener {
	final SendMindActivity activity;

	SendMindPermissionClickListener(SendMindActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		// The cast requires getText to return a String; a styled CharSequence would throw
		// ClassCastException.
		String str = (String) this.activity.anonymityType.getText();
		Intent localIntent = new Intent(this.activity,
				PermissionsActivity.class);
		localIntent.putExtra("permission", str);
		localIntent.putExtra("inviteCode", this.activity.inviteCode);
		this.activity.startActivityForResult(localIntent, 1000);
	}
}
