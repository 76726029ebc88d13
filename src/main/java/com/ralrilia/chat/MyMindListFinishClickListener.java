/*
 * Ends the my-mind list activity whenever the view this listener is set on is clicked.
 */
package com.ralrilia.chat;

import android.view.View;

final class MyMindListFinishClickListener implements View.OnClickListener {

	MyMindListFinishClickListener(MyMindListActivity arg) {
		activity = arg;
	}

	final MyMindListActivity activity;

	public final void onClick(View paramAnonymousView) {
		// Closes this screen and returns to the previous activity.
		activity.finish();
	}

}
