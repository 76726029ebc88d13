/*
 * Click handler for the do-not-disturb popup. It dismisses the popup and builds a three-option
 * ChoiceDialog stored in activity.emojiPanel. It preselects the group's current notice mode, then
 * shows the dialog, whose choice is saved by RemindModeChangeListener.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.PopupWindow;

import com.cx.ralrilia.data.ChatMessageDao;
import com.cx.ralrilia.view.ChoiceDialog;

import java.util.ArrayList;
import java.util.List;

// 消息免打扰的弹出框的点击事件
final class RemindSettingClickListener implements View.OnClickListener {
	RemindSettingClickListener(MulChatActivity activity,PopupWindow popupWindow){
		this.activity = activity ;
		this.popupWindow = popupWindow ;
	}
	final MulChatActivity activity ;
	private final PopupWindow popupWindow ;

	@Override
	public void onClick(View v) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// The order fixes the positions: 0 on, 1 silent, 2 off.
		List<String> list = new ArrayList<String>();
		list.add("开启提醒");
		list.add("无声模式");
		list.add("关闭提醒");
		activity.emojiPanel = new ChoiceDialog(activity, list,
				new RemindModeChangeListener(RemindSettingClickListener.this));
		ChatMessageDao.getInstance(activity.context);
		// Stored status minus 1 gives the checked position, for example a stored 2 checks "无声模式"
		// at position 1.
		int mode = ChatMessageDao.queryNoticeStatus(MulChatActivity.groupJid) - 1;
		activity.emojiPanel.adapter.setCheckedPosition(mode);
		activity.emojiPanel.show();
	}

}
