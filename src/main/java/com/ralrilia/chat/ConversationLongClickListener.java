/*
 * On a long press, reads the group and child positions stored as view tags, looks up that Profile
 * in the shared grouped list and opens the action dialog for it.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.Profile;

import java.util.List;

final class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConversationActivity activity;

    ConversationLongClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView,
            int paramInt, long paramLong) {
        // Rows lacking either tag do nothing, yet true is returned in every case, which marks the
        // long press as consumed.
        if ((paramView.getTag(R.id.conversation_groupid) != null)
                && (paramView.getTag(R.id.conversation_childid) != null)) {
            int groupPosition = ((Integer) paramView.getTag(R.id.conversation_groupid)).intValue();
            int childPosition = ((Integer) paramView.getTag(R.id.conversation_childid)).intValue();
            Profile profile = ((List<Profile>) ConversationActivity.groupedConversations
                    .get(groupPosition)).get(childPosition);
            ConversationActivity.showActionDialog(activity, paramView, profile);
        }
        return true;
    }
}
