/*
 * Deletes a conversation when its menu entry is clicked. It removes the stored messages, the chat
 * record for the user id and the in-memory list entry, then dismisses the activity's dialog.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.data.ChatMessageDao;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.Profile;

final class ConversationMenuClickListener implements View.OnClickListener {
	final NewConversationActivity activity;
	private final Profile item;

	ConversationMenuClickListener(NewConversationActivity conversationActivityNew,
			Profile profile) {
		activity = conversationActivityNew;
		item = profile;
	}

	public final void onClick(View view) {
		String userId = item.getWebsite();
		// Only codes "1" and "2" delete by room address. Every other code, including "3", deletes
		// by sender address.
		if ("1".equals(item.getCity()) || "2".equals(item.getCity())) {
			String roomJid = userId + "@muc.im.chat.example";
			ChatMessageDao.getInstance(activity).deleteChatMessages(roomJid);
		} else {
			String fromJid = userId + "@im.chat.example";
			IMMessageDao.getInstance(activity).deleteMessagesFrom(fromJid);
		}
		ChatRecordDao.getInstance(activity).deleteByUser(userId);
		// The contains check skips the adapter refresh when the item is no longer in the list.
		if (NewConversationActivity.conversationList.contains(item)) {
			NewConversationActivity.conversationList.remove(item);
			NewConversationActivity.conversationAdapter.notifyDataSetChanged();
		}
		activity.dialog.dismiss();
	}
}
