/*
 * Finishes the login activity when its close view is clicked. Code outside the class can build it
 * only through the package constructor that takes the extra byte.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * Closes the login screen.
 */
final class WXLoginCloseClickListener implements View.OnClickListener {
	final WXLoginActivity activity;
	private WXLoginCloseClickListener(WXLoginActivity activity) {
		this.activity = activity;
	}
	/**
	 * The byte argument is unused; it only selects this constructor.
	 */
	WXLoginCloseClickListener(WXLoginActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
			activity.finish();
	}
}
