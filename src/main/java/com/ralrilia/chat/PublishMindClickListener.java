package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

/**
 * Closes the activity's popup window if one exists, then opens PublishMnsActivity with no extras.
 */
final class PublishMindClickListener implements View.OnClickListener {

	PublishMindClickListener(MyMindListActivity arg) {
		activity = arg;
	}

	final MyMindListActivity activity;

	public final void onClick(View view) {
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
		Intent localIntent1 = new Intent(activity, PublishMnsActivity.class);
		activity.startActivity(localIntent1);
	}
}
