/*
 * On a long press of an attached item, opens a dialog with delete and cancel buttons. Delete gets
 * the pressed view's tag and a RemoveViewListener bound to that view; cancel gets a
 * DismissDialogListener3.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

final class SendMindLongClickListener implements View.OnLongClickListener {
	final SendMindActivity activity;

	SendMindLongClickListener(SendMindActivity activity) {
		this.activity = activity;
	}

	public final boolean onLongClick(View paramView) {
		View view = LayoutInflater.from(this.activity.mContext).inflate(R.layout.send_mind_image_dialog, null);
		this.activity.dialog = new Dialog(this.activity.mContext, R.style.shanchatdialogstyle);
		this.activity.dialog.setContentView(view);
		this.activity.dialog.setCanceledOnTouchOutside(true);
		this.activity.dialog.show();
		Button btnDelteButton = (Button) view.findViewById(R.id.btn_delete);
		Button btnCancelButton = (Button) view.findViewById(R.id.btn_cancel);
		// The pressed view's tag must be a String or null, or the cast throws.
		btnDelteButton.setTag((String) paramView.getTag());
		btnDelteButton.setOnClickListener(new RemoveViewListener(this, paramView));
		btnCancelButton.setOnClickListener(new DismissDialogListener3(this));
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
