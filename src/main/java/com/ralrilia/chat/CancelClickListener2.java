/*
 * Cancel button handler for the delete-confirmation dialog opened by ItemLongClickListener: it
 * closes that dialog, if one exists, and leaves the image in place.
 */
package com.ralrilia.chat;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {

	CancelClickListener2(ItemLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	public void onClick(View v) {
		if (this.longClickListener.activity.loadingDialog != null) {
			this.longClickListener.activity.loadingDialog.dismiss();
		}

	}

	final ItemLongClickListener longClickListener;
}
