/*
 * Delete button of the confirmation dialog: it removes the long-pressed image view from the
 * container, drops its key from imagePaths, and closes the dialog.
 */
package com.ralrilia.chat;

import android.view.View;

final class RemoveItemClickListener implements View.OnClickListener {

	RemoveItemClickListener(ItemLongClickListener longClickListener, View v, String key) {
		this.longClickListener = longClickListener;
		this.itemView = v;
		this.key = key;
	}

	public void onClick(View arg0) {
		this.longClickListener.activity.imageContainer.removeView(this.itemView);
		this.longClickListener.activity.imagePaths.remove(this.key);
		this.longClickListener.activity.loadingDialog.dismiss();
	}

	final ItemLongClickListener longClickListener;
	private final View itemView;
	private final String key;
}
