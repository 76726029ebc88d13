package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.model.Profile;

import java.util.List;

final class ConversationListHandler extends Handler {
	final NewConversationActivity activity;

	ConversationListHandler(NewConversationActivity conversationActivityNew) {
		activity = conversationActivityNew;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 100 rebuilds the shared list from the chat record store.
		case 100:
			NewConversationActivity.conversationList
					.removeAll(NewConversationActivity.conversationList);
			List<Profile> recordList = ChatRecordDao.getInstance(activity)
					.loadChatRecords();
			// On a null or empty result the list stays empty. The adapter is told and the
			// pull-to-refresh header is closed either way.
			if (recordList != null && !recordList.isEmpty()) {
				NewConversationActivity.conversationList.addAll(recordList);
			}
			NewConversationActivity.conversationAdapter
					.notifyDataSetChanged();
			NewConversationActivity.finishRefresh(activity);
		}
	}
}
