/*
 * Uses the same reply setup as the post-level listener, but the target is one replier: parentId
 * comes from the Commodity's getDeliveryTime() and the hint names that user. A repeat tap on the
 * same target hides the panel and keyboard, while a first tap or a new target shows them.
 * pendingText records the target for the next comparison.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.Session;
import com.cx.ralrilia.util.AppUtils;

final class ReplyToUserClickListener implements View.OnClickListener {
    final RepliesAdapter adapter;
    private final Session post;
    private final Commodity user;

    ReplyToUserClickListener(RepliesAdapter adapter, Session session, Commodity user) {
        this.adapter = adapter;
        this.post = session;
        this.user = user;
    }

    public final void onClick(View paramView) {
        if ("3".equals(this.post.getSummary())) {
            this.adapter.activity.isFeeling = true;
        } else {
            this.adapter.activity.isFeeling = false;
        }
        this.adapter.activity.topicId = this.post.getGoods().getName();
        // getDeliveryTime() must not be null, since equals is called on it next.
        this.adapter.activity.parentId = this.user.getDeliveryTime();
        if (this.adapter.activity.parentId.equals(this.adapter.activity.pendingText)) {
            if (this.adapter.activity.emojiPanel.getVisibility() == View.VISIBLE) {
                this.adapter.activity.hideKeyboard(this.adapter.activity.inputEdit);
                this.adapter.activity.emojiPanel.setVisibility(View.GONE);
            } else {
                this.adapter.activity.emojiPanel.setVisibility(View.VISIBLE);
                AppUtils.focusAndShowKeyboard(this.adapter.activity.inputEdit,
                        adapter.activity);
            }
        } else {
            this.adapter.activity.emojiPanel.setVisibility(View.VISIBLE);
            AppUtils.focusAndShowKeyboard(this.adapter.activity.inputEdit,
                    this.adapter.activity);
        }
        // Updated after the comparison so the next tap can detect a repeat.
        this.adapter.activity.pendingText = this.adapter.activity.parentId;
        this.adapter.activity.inputEdit.setHint("回复 " + this.user.getName() + ":");
    }
}
