/*
 * Opens MyRepliesListActivityNew from MyMindListActivity. The tapped view is ignored and no extras
 * are passed.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenRepliesClickListener implements View.OnClickListener {

	OpenRepliesClickListener(MyMindListActivity arg) {
		activity = arg;
	}

	final MyMindListActivity activity;

	public final void onClick(View paramAnonymousView) {
		Intent localIntent = new Intent(activity, MyRepliesListActivityNew.class);
		activity.startActivity(localIntent);
	}
}
