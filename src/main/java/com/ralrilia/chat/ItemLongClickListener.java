/*
 * Long-press handler for one selected image in PublishMnsActivity. It shows a yes/no dialog: the
 * delete button uses RemoveItemClickListener to remove this view and its path key, and the cancel
 * button uses CancelClickListener2 to just close the dialog.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

final class ItemLongClickListener implements View.OnLongClickListener {

	ItemLongClickListener(PublishMnsActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	public boolean onLongClick(View v) {
		View templateView = LayoutInflater.from(this.activity.context).inflate(R.layout.activity_dialog_yes_no, null);
		// The dialog is stored on the activity so that both button listeners can reach it and
		// dismiss it later.
		this.activity.loadingDialog = new Dialog(this.activity.context, R.style.LoadingDialog);
		this.activity.loadingDialog.setContentView(templateView);
		this.activity.loadingDialog.setCanceledOnTouchOutside(true);
		this.activity.loadingDialog.show();
		Button deleteButton = (Button) templateView.findViewById(R.id.refuse_btn);
		Button cancelButton = (Button) templateView.findViewById(R.id.cancel_btn);
		deleteButton.setOnClickListener(new RemoveItemClickListener(this, v, this.key));
		cancelButton.setOnClickListener(new CancelClickListener2(this));
		// Returning false reports the long click as not consumed.
		return false;
	}

	final PublishMnsActivity activity;
	private final String key;
}
