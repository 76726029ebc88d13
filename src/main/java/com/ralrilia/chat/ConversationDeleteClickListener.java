/*
 * Deletes one conversation when its delete action is clicked. Stored messages are removed from the
 * group or the one-to-one message store, chosen by the profile's type field. The chat record for
 * the peer is then deleted, the profile is taken out of every group in the shared grouped list,
 * and the action dialog is dismissed.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.data.ChatMessageDao;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.Profile;

import java.util.List;

final class ConversationDeleteClickListener implements View.OnClickListener {
    private final Profile conversation;
    final ConversationActivity activity;

    ConversationDeleteClickListener(ConversationActivity activity, Profile profile) {
        this.activity = activity;
        this.conversation = profile;
    }

    public final void onClick(View paramView) {
        String from = conversation.getWebsite();
        // City values "1" and "2" mark group conversations, whose messages are keyed by a room
        // JID; any other value uses a user JID.
        if (("1".equals(conversation.getCity())) || ("2".equals(conversation.getCity()))) {
            String jid = new StringBuilder(String.valueOf(from)).append("@muc.im.chat.example").toString();
            ChatMessageDao.getInstance(activity).deleteChatMessages(jid);
        } else {
            String jid = new StringBuilder(String.valueOf(from)).append("@im.chat.example").toString();
            IMMessageDao.getInstance(activity.context).deleteMessagesFrom(jid);
        }
        ChatRecordDao.getInstance(activity.context).deleteByUser(from);
        // Each non-null group is checked, and the adapter is notified once for every group that
        // held the profile.
        for (int i = 0; i < ConversationActivity.groupedConversations.size(); i++) {
            if (ConversationActivity.groupedConversations.get(i) != null) {
                if (((List) ConversationActivity.groupedConversations.get(i)).contains(conversation)) {
                    ((List) ConversationActivity.groupedConversations.get(i)).remove(conversation);
                    ConversationActivity.conversationAdapter.notifyDataSetChanged();
                }
            }
        }
        activity.dialog.dismiss();
    }
}
