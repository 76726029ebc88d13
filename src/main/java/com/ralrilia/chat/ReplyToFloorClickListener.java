/*
 * Prepares the activity to answer a post when its reply view is tapped. It sets isFeeling for
 * summary 3, topicId from the goods name and parentId from getLastTime(). It then shows or toggles
 * the emoji panel and keyboard and sets the input hint.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.model.Session;
import com.cx.ralrilia.util.AppUtils;

final class ReplyToFloorClickListener implements View.OnClickListener {
    final RepliesAdapter adapter;
    private final Session post;

    ReplyToFloorClickListener(RepliesAdapter adapter, Session session) {
        this.adapter = adapter;
        this.post = session;
    }

    public final void onClick(View v) {
        if ("3".equals(this.post.getSummary())) {
            adapter.activity.isFeeling = true;
        } else {
            adapter.activity.isFeeling = false;
        }
        adapter.activity.topicId = this.post.getGoods().getName();
        adapter.activity.parentId = this.post.getLastTime();
        // pendingText still holds the previous target here, so tapping the same post twice closes
        // the panel; pendingText is only updated after this check. Precondition: getLastTime() is
        // not null.
        if (adapter.activity.parentId.equals(adapter.activity.pendingText)) {
            if (adapter.activity.emojiPanel.getVisibility() == View.VISIBLE) {
                adapter.activity.hideKeyboard(adapter.activity.inputEdit);
                adapter.activity.emojiPanel.setVisibility(View.GONE);
            } else {
                adapter.activity.emojiPanel.setVisibility(View.VISIBLE);
                AppUtils.focusAndShowKeyboard(adapter.activity.inputEdit, adapter.activity);
            }
        } else {
            adapter.activity.emojiPanel.setVisibility(View.VISIBLE);
            AppUtils.focusAndShowKeyboard(adapter.activity.inputEdit, adapter.activity);
        }
        adapter.activity.pendingText = adapter.activity.parentId;
        // A null session key falls back to a hint addressed to the thread starter.
        if (this.post.getSessionKey() == null) {
            adapter.activity.inputEdit.setHint("回复 楼主:");
        } else {
            adapter.activity.inputEdit.setHint("回复 " + this.post.getSessionKey() + ":");
        }
    }
}
