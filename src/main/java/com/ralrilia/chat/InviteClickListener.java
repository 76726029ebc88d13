/*
 * Opens PermissionSayHelloMobile with the activity's invite code and a type of 1 as extras, then
 * dismisses the activity's dialog after the start call.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class InviteClickListener implements View.OnClickListener {

	InviteClickListener(PermissionsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, PermissionSayHelloMobile.class);
		intent.putExtra("inviteCode", this.activity.inviteCode);
		intent.putExtra("type", 1);
		this.activity.startActivity(intent);
		this.activity.dialog.dismiss();
	}

	final PermissionsActivity activity;
}
