package com.ralrilia.chat;

import android.view.View;

/**
 * dimiss loginDialog
 * 
 */
	final class DismissClickListener5 implements View.OnClickListener {
		final OtherFileActivity activity;

		DismissClickListener5(OtherFileActivity otherFileActivity) {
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
