/*
 * Closes the popup if one is open, then opens ImgFileListActivity for a result with request code
 * 2000 and the flag extra "2".
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.imglist.ImgFileListActivity;

final class SendMindPickImageListener implements View.OnClickListener {
	final SendMindActivity activity;

	SendMindPickImageListener(SendMindActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		if (this.activity.popupWindow != null)
			this.activity.popupWindow.dismiss();
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, ImgFileListActivity.class);
		localIntent.putExtra("flag", "2");
		this.activity.startActivityForResult(localIntent, 2000);
	}
}
