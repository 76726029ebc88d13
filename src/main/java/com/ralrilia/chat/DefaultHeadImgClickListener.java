/*
 * Chooses what a tap on the head image does: a confirm dialog when the stored head image equals
 * the activity's default one, otherwise a popup menu.
 */
package com.ralrilia.chat;

import android.view.View;

final class DefaultHeadImgClickListener implements View.OnClickListener {

	DefaultHeadImgClickListener(MyMindListActivity arg) {
		activity = arg;
	}

	final MyMindListActivity activity;

	public final void onClick(View paramAnonymousView) {
		// The key is the current user id followed by "defaultHeadImg", e.g. user "42" reads
		// "42defaultHeadImg". An absent key gives null, which equals nothing, so the popup opens.
		// activity.defaultHeadImg must not be null.
		String str = activity.getSharedPreferences("isDefaultHeadimg", 0)
				.getString(
						new StringBuilder(String.valueOf(activity.userManager.getCurrentUserId(activity.context))).append(
								"defaultHeadImg")
								.toString(), null);
		if (activity.defaultHeadImg.equals(str)) {
			activity.showConfirmDialog();
			return;
		}
		activity.showPopupMenu(activity, paramAnonymousView);
	}

}
