/*
 * On message 100, rebuilds the shared conversation list from all stored chat records, placed as a
 * single group; other messages are ignored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

import com.cx.ralrilia.data.ChatRecordDao;

import java.util.ArrayList;
import java.util.List;

final class ConversationHandler extends Handler {
    final ConversationActivity activity;

    ConversationHandler(ConversationActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 100: {
                // Because the list is cleared first, a null or empty result leaves no groups, and
                // the adapter is still notified so the list shows empty.
                ConversationActivity.groupedConversations.clear();
                List records = ChatRecordDao.getInstance(activity).loadChatRecords();
                List groups = new ArrayList();
                if (records != null && !records.isEmpty()) {
                    groups.add(records);
                    ConversationActivity.groupedConversations.addAll(groups);
                    // Group 0 exists only in this branch, so it is expanded only when records were
                    // found.
                    activity.conversationListView.expandGroup(0);
                }
                ConversationActivity.conversationAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
