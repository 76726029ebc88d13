package com.ralrilia.chat;

import com.cx.ralrilia.data.ChatMessageDao;
import com.cx.ralrilia.view.OnOptionSelectedListener;

// 修改消息提醒模式的事件监听器
final class RemindModeChangeListener implements OnOptionSelectedListener{
	
	RemindModeChangeListener(RemindSettingClickListener remindSettingClickListener){
		this.parent = remindSettingClickListener;
	}
	final RemindSettingClickListener parent ;
	
	@Override
	public void onOptionSelected(int status) {
		ChatMessageDao.getInstance(parent.activity.context);
		ChatMessageDao.incrementNoticeStatus(MulChatActivity.groupJid,
				Integer.valueOf(status));
	}
}
