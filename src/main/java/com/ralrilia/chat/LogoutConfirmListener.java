package com.ralrilia.chat;

import android.content.DialogInterface;

import com.cx.ralrilia.data.ContactDao;

final class LogoutConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final SettingActivity activity;

	LogoutConfirmListener(SettingActivity settingActivity) {
		super();
		activity = settingActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// The order matters: stored credentials and the IM services go first, then the in-memory friend
		// list and the cached ContactDao singleton are reset, so the next login rebuilds them.
		activity.accountManager.clearUserInfo(activity);
		activity.stopServices();
		ContactsActivity.friendList.clear();
		ContactDao.instance = null;
		if (ContactsActivity.getInstance() != null) {
			ContactsActivity.getInstance().finish();
		}
		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().logout();
		}
		Session session = activity.accountManager;
		// Stops the next launch from logging in again automatically with the cleared account.
		Session.setAutoLoginEnabled(activity, false);
		activity.finish();
	}
}
