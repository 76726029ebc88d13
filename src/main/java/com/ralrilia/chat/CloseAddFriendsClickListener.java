/*
 * Dismisses the popup held by AddFriendsActivity when clicked; if that field is null, the click
 * does nothing.
 */
package com.ralrilia.chat;

import android.view.View;

// 关闭添加好友页面的弹出框
final class CloseAddFriendsClickListener implements View.OnClickListener {
	CloseAddFriendsClickListener(AddFriendsActivity activity){
		this.activity = activity ;
	}
	final AddFriendsActivity activity ;

	public final void onClick(View v) {
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
	}

}
