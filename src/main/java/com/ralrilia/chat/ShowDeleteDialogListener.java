/*
 * A long press on a picked thumbnail in SendMindActivity builds a delete dialog from
 * layout_delimg_dialog and stores it in activity.dialog. Its confirm button is wired to
 * ConfirmRemoveListener and its cancel button to CancelDialogListener. The listener keeps the
 * image path, so confirming removes the matching fileList_pic entry together with the pressed
 * view.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

/**
 * 长按显示删除对话框
 *
 */
final class ShowDeleteDialogListener implements View.OnLongClickListener {
	private final String imagePath;

	final SendMindActivity activity;

	ShowDeleteDialogListener(SendMindActivity sendMindActivity,
			String s1) {
		activity = sendMindActivity;
		imagePath = s1;
	}

	@Override
	public final boolean onLongClick(View view) {
		View view1 = LayoutInflater.from(activity.mContext).inflate(R.layout.layout_delimg_dialog, null);
		// Each long press replaces activity.dialog, so both buttons' listeners close the newest
		// dialog.
		activity.dialog = new Dialog(activity.mContext, R.style.MyDialogStyle);
		activity.dialog.setContentView(view1);
		activity.dialog.setCanceledOnTouchOutside(true);
		activity.dialog.show();
		Button button = (Button) view1.findViewById(R.id.tv_makesure);
		Button button1 = (Button) view1.findViewById(R.id.tv_cancle);
		// view is the long-pressed thumbnail, not a button, so confirming removes the image
		// itself.
		button.setOnClickListener(new ConfirmRemoveListener(this, view, imagePath));
		button1.setOnClickListener(new CancelDialogListener(this));
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
