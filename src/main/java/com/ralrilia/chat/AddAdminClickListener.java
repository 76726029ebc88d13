/*
 * Opens the member picker for adding a group admin, unless SetAdminActivity already holds 4
 * admins, in which case only a toast is shown.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.util.AppUtils;

final class AddAdminClickListener implements android.view.View.OnClickListener {
	final SetAdminActivity activity;

	AddAdminClickListener(SetAdminActivity setAdminActivity) {
		super();
		activity = setAdminActivity;
	}

	@Override
	public final void onClick(View view) {
		// adminCount is filled in by AdminListCallback from the server list, so the picker is
		// never started at 4 or more.
		if (activity.adminCount >= 4) {
			AppUtils.showToast(activity, activity.getResources().getString(
					R.string.adminmax));
		} else {
			Intent intent = new Intent(activity, AddAdminFromMember.class);
			intent.putExtra("groupId", activity.groupId);
			// The result comes back to SetAdminActivity under request code 30.
			activity.startActivityForResult(intent, 30);
		}
	}
}
