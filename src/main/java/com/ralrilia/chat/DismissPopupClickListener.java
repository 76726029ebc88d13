/*
 * Closes the activity's dialog when one exists; with no dialog the tap does nothing.
 */
package com.ralrilia.chat;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {

	DismissPopupClickListener(MyMindListActivity arg) {
		activity = arg;
	}

	final MyMindListActivity activity;

	public final void onClick(View paramAnonymousView) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}

}
