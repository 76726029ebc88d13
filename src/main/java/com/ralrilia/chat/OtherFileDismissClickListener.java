/*
 * Click handler that closes the activity's loginDialog, reading the field at click time so it
 * always acts on the dialog the activity currently holds.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * dimiss loginDialog
 * 
 */
	final class OtherFileDismissClickListener implements View.OnClickListener {
		final OtherFileActivity activity;

		OtherFileDismissClickListener(OtherFileActivity otherFileActivity) {
			this.activity = otherFileActivity;
		}
		@Override
		public final void onClick(View arg0) {
			// Null check lets this run safely even if no popup was ever created.
			if(activity.loginDialog != null) {
				activity.loginDialog.dismiss();
			}
		}
	}
