package com.ralrilia.chat;

import android.view.View;

final class DialogDismissClickListener2 implements View.OnClickListener {

	DialogDismissClickListener2(PublishMnsActivity activity) {
		this.activity = activity;
	}

	/**
	 * popupWindow must not be null when this runs.
	 */
	public void onClick(View v) {
		this.activity.popupWindow.dismiss();
	}

	final PublishMnsActivity activity;
}
