/*
 * Click handler for OtherFileShowListActivity that ends the screen when pressed, so control
 * returns to the activity beneath it.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * back button OnClickListener
 * 
 */
final class OtherFileShowListFinishClickListener implements View.OnClickListener {
	/**
	 * The list screen this back button closes.
	 */
	final OtherFileShowListActivity activity;

	OtherFileShowListFinishClickListener(OtherFileShowListActivity otherFileShowListActivity) {
		this.activity = otherFileShowListActivity;
	}

	@Override
	public final void onClick(View arg0) {
		// Closes the screen with no result.
		activity.finish();
	}
}
