/*
 * Handles the delete icon on an admin row: it reads the AdminUser stored as the view's tag and
 * asks SetAdminActivity to show its cancel-admin dialog.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.model.AdminUser;

/**
 * 删除群管理员
 */
final class AdminDeleteClickListener implements
		android.view.View.OnClickListener {
	final AdminListAdapter adapter;

	AdminDeleteClickListener(
			AdminListAdapter admintListAdapter) {
		adapter = admintListAdapter;
	}

	@Override
	public final void onClick(View view) {
		// The cast depends on AdminListAdapter.getView tagging the icon with that row's AdminUser.
		AdminUser adminuser = (AdminUser) view.getTag();
		SetAdminActivity.showCancelAdminDialog(adapter.activity, adminuser);
	}
}
