/*
 * Click handler for the chat panel's settings popup that sets the chat background: it dismisses
 * the popup, frees the activity's bitmaps, then opens ChangeBackgroundActivty with isMulSet set to
 * true.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

// 聊天面板设置弹出框的点击事件（设置聊天背景）
final class BackgroundSettingClickListener implements View.OnClickListener {
	BackgroundSettingClickListener(MulChatActivity activity,PopupWindow popup){
		this.activity = activity ;
		this.popupWindow = popup ;
	}
	final MulChatActivity activity;
	private final PopupWindow popupWindow ;

	public final void onClick(View v) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// Each live bitmap is recycled before leaving, so no view may draw from this list
		// afterwards.
		for (Bitmap b : (List<Bitmap>) activity.bitmaps) {
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		Intent i = new Intent(activity, ChangeBackgroundActivty.class);
		i.putExtra("isMulSet", true);
		activity.startActivity(i);

	}

}
