/*
 * Starts MyInfoActivity and then dismisses the activity's dialog, which must be non-null when this
 * runs.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenMyInfoClickListener implements View.OnClickListener {

	OpenMyInfoClickListener(MyMindListActivity arg) {
		activity = arg;
	}

	final MyMindListActivity activity;

	public final void onClick(View paramAnonymousView) {
		Intent localIntent = new Intent(activity, MyInfoActivity.class);
		activity.startActivity(localIntent);
		activity.dialog.dismiss();
	}
}
