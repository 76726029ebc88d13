package com.ralrilia.chat;

import android.view.View;

/**
 * Closes the login screen.
 */
final class CloseClickListener2 implements View.OnClickListener {
	final WXLoginActivity activity;
	private CloseClickListener2(WXLoginActivity activity) {
		this.activity = activity;
	}
	/**
	 * The byte argument is unused; it only selects this constructor.
	 */
	CloseClickListener2(WXLoginActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
			activity.finish();
	}
}
