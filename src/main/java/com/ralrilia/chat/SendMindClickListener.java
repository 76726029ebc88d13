/*
 * Closes the activity's popup window if one exists, then opens SendMindActivity with no extras.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class SendMindClickListener implements View.OnClickListener {

	SendMindClickListener(MyMindListActivity arg) {
		activity = arg;
	}

	final MyMindListActivity activity;

	public final void onClick(View view) {
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
		Intent localIntent2 = new Intent(activity, SendMindActivity.class);
		activity.startActivity(localIntent2);
	}
}
