/*
 * Turns a tap on a comment row into a reply to that comment. It toggles the emoji panel and soft
 * keyboard, then points the activity's reply fields at the row's Commodity.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cx.ralrilia.model.Commodity;

final class ReplyClickListener2 implements View.OnClickListener {
    final CommentAdapter adapter;

    ReplyClickListener2(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The row's Commodity comes from the tag that CommentAdapter sets; a row without a tag does
        // nothing.
        Commodity order = (Commodity) v.getTag();
        if (order != null) {
            String name = order.getName();

            // An open panel is closed with the keyboard hidden; a closed one is opened with the
            // input focused and the keyboard shown, so consecutive taps alternate.
            if (adapter.activity.emojiPanelLayout.getVisibility() == View.VISIBLE) {
                adapter.activity.emojiPanel.setVisibility(View.GONE);
                adapter.activity.emojiPanelLayout.setVisibility(View.GONE);
                InputMethodManager inputManager = (InputMethodManager)
                        adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(adapter.activity.commentInput.getWindowToken(), 0);
            } else {
                adapter.activity.emojiPanelLayout.setVisibility(View.VISIBLE);
                adapter.activity.commentInput.setFocusable(true);//得到焦点
                adapter.activity.commentInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(adapter.activity.commentInput, 0);
            }

            // The hint and reply fields are set in both branches, overwriting what
            // CommentLoadCallback set for the header comment. replyUserId gets the nickname,
            // replyUserName the getAddress value and replyToId the getDeliveryTime value.
            adapter.activity.commentInput.setHint("回复" + name + ":");
            adapter.activity.replyUserId = order.getName();
            adapter.activity.replyUserName = order.getAddress();
            adapter.activity.replyToId = order.getDeliveryTime();
        }
    }
}
