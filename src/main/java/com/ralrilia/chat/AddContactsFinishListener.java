/*
 * Closes the AddMobleContactsActivity it was built with when the clicked view is tapped, by
 * calling finish on it.
 */
package com.ralrilia.chat;

import android.view.View;

final class AddContactsFinishListener implements View.OnClickListener {
	final AddMobleContactsActivity activity;

	AddContactsFinishListener(AddMobleContactsActivity context) {
		activity = context;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
