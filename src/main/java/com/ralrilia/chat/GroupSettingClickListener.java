/*
 * Click handler for the group settings popup. It dismisses the popup, recycles the activity's
 * bitmaps, and opens GangSetActivity for the current group, expecting a result back.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

// 群设置弹出框的点击事件（打开群设置页面）
final class GroupSettingClickListener implements View.OnClickListener {

	GroupSettingClickListener(MulChatActivity activity,PopupWindow popupWindow){
		this.activity = activity ;
		this.popupWindow = popupWindow ;
		
	}
	final MulChatActivity activity ;
	private final PopupWindow popupWindow ;
	public final void onClick(View v) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		for (Bitmap b : (List<Bitmap>) activity.bitmaps) {
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		Intent intent = new Intent(activity.context, GangSetActivity.class);
		// The group id is the part of groupJid before the first "@", for example "123@conf" gives
		// "123".
		intent.putExtra("GroupId", MulChatActivity.groupJid.split("@")[0]);
		// The result returns to the activity's onActivityResult under request code 3000.
		activity.startActivityForResult(intent, 3000);
	}

}
