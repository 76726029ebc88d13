/*
 * Toggles the emoji panel and soft keyboard when moodText is tapped, and sets the comment input's
 * hint to a reply naming replyUserId.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ReplyClickListener implements View.OnClickListener
{
    final TopicInfoCallback callback;

    ReplyClickListener(TopicInfoCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view)
    {
        this.callback.activity.commentInput.setFocusable(true);
        // When the panel is showing, both panel views and the keyboard are hidden; otherwise the
        // panel layout is shown, the input gets focus and the keyboard opens.
        if (callback.activity.emojiPanelLayout.getVisibility() == View.VISIBLE)
        {
        	callback.activity.emojiPanel.setVisibility(View.GONE);
        	callback.activity.emojiPanelLayout.setVisibility(View.GONE);
    		InputMethodManager inputMethodManager = (InputMethodManager)callback.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    		inputMethodManager.hideSoftInputFromWindow(callback.activity.commentInput.getWindowToken(), 0);
    		callback.activity.commentInput.setFocusable(true);
        }
        else
        {
        	callback.activity.emojiPanelLayout.setVisibility(View.VISIBLE);
    		callback.activity.commentInput.setFocusable(true);
    		callback. activity.commentInput.requestFocus();
    		// "input_method" is the value of Context.INPUT_METHOD_SERVICE, so both branches get
    		// the same service.
    		InputMethodManager inputMethodManager = (InputMethodManager)callback.activity.getSystemService("input_method");
    		inputMethodManager.showSoftInput(callback.activity.commentInput, 0);
        }
        // The hint is set on every click, whichever branch ran.
        callback.activity.commentInput.setHint("回复 " + callback.activity.replyUserId + ":");
    }
}
