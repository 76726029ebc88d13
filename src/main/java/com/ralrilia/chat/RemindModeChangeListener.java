/*
 * Callback for the reminder mode dialog: it writes the chosen status for the current group through
 * ChatMessageDao.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.data.ChatMessageDao;
import com.cx.ralrilia.view.ChoiceListener;

// 修改消息提醒模式的事件监听器
final class RemindModeChangeListener implements ChoiceListener{
	
	RemindModeChangeListener(RemindSettingClickListener remindSettingClickListener){
		this.parent = remindSettingClickListener;
	}
	final RemindSettingClickListener parent ;
	
	@Override
	public void onChoice(int status) {
		// The instance is obtained for the activity context before the static call; its return
		// value is not used.
		ChatMessageDao.getInstance(parent.activity.context);
		// status is the choice from the dialog that RemindSettingClickListener builds, and that
		// listener maps stored status to position by subtracting 1.
		ChatMessageDao.incrementNoticeStatus(MulChatActivity.groupJid,
				Integer.valueOf(status));
	}
}
