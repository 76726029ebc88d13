package com.ralrilia.chat;

import android.view.View;

/**
 * back button OnClickListener
 * 
 */
final class FinishClickListener4 implements View.OnClickListener {
	/**
	 * The list screen this back button closes.
	 */
	final OtherFileShowListActivity activity;

	FinishClickListener4(OtherFileShowListActivity otherFileShowListActivity) {
		this.activity = otherFileShowListActivity;
	}

	@Override
	public final void onClick(View arg0) {
		// Closes the screen with no result.
		activity.finish();
	}
}
