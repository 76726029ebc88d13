/*
 * Handles taps on the header comment's mood text, toggling the emoji panel and keyboard the same
 * way ReplyClickListener2 does for rows.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ReplyToggleListener implements View.OnClickListener {
    final CommentLoadCallback owner;

    ReplyToggleListener(CommentLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        owner.activity.commentInput.setFocusable(true);// 得到焦点
        // An open panel is closed and the keyboard hidden; otherwise the panel opens, the input
        // takes focus and the keyboard is shown.
        if (owner.activity.emojiPanelLayout.getVisibility() == View.VISIBLE) {
            owner.activity.emojiPanel.setVisibility(View.GONE);
            owner.activity.emojiPanelLayout.setVisibility(View.GONE);
            InputMethodManager inputManager = (InputMethodManager) owner.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    owner.activity.commentInput.getWindowToken(), 0);
            owner.activity.commentInput.setFocusable(true);
        } else {
            owner.activity.emojiPanelLayout.setVisibility(View.VISIBLE);
            owner.activity.commentInput.setFocusable(true);// 得到焦点
            owner.activity.commentInput.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) owner.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(owner.activity.commentInput,
                    0);
        }
        // Only the hint changes here. replyUserId, replyUserName and replyToId keep their values,
        // so after a row tap this hint names that row's commenter rather than the header's.
        owner.activity.commentInput.setHint("回复 " + owner.activity.replyUserId
                + ":");
    }
}
