package com.ralrilia.chat;

import android.view.View;

final class FinishClickListener3 implements View.OnClickListener {

	FinishClickListener3(MyMindListActivity arg) {
		activity = arg;
	}

	final MyMindListActivity activity;

	public final void onClick(View paramAnonymousView) {
		// Closes this screen and returns to the previous activity.
		activity.finish();
	}

}
