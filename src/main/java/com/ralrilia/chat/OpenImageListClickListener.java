/*
 * Gallery option in the photo popup: it closes the popup and opens ImgFileListActivity with flag
 * "2", so the result comes back under request code 2000.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.imglist.ImgFileListActivity;

final class OpenImageListClickListener implements View.OnClickListener {

	OpenImageListClickListener(PublishMnsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (this.activity.popupWindow != null) {
			this.activity.popupWindow.dismiss();
		}
		Intent intent = new Intent();
		intent.setClass(this.activity, ImgFileListActivity.class);
		intent.putExtra("flag", "2");
		this.activity.startActivityForResult(intent, 2000);
	}

	final PublishMnsActivity activity;
}
