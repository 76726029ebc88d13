/*
 * Watches the reply input box, warning at the length limit and switching the buttons beside the
 * box as text appears or is cleared.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cx.ralrilia.util.AppUtils;

final class ReplyInputWatcher implements TextWatcher {
    ReplyInputWatcher(MyRepliesListActivity activity) {
		this.activity = activity;
	}
    
    final MyRepliesListActivity activity;

	@Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The toast is shown on every change once the text reaches 140 characters; the text itself
        // is not cut.
        if (s.length() >= 140) {
            AppUtils.showToast(activity, "最大长度为140个,不能再输入。");
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    	// Show the send button only while there is text to send
    	if(s.length()!=0){
        	this.activity.sendButton.setVisibility(View.VISIBLE);
        	this.activity.keyboardSwitchButton.setVisibility(View.GONE);
        	this.activity.voiceSwitchButton.setVisibility(View.GONE);
        } else {
        	// When the box is empty the keyboard switch button comes back. The voice switch button
        	// stays hidden in both branches.
        	this.activity.sendButton.setVisibility(View.GONE);
        	this.activity.keyboardSwitchButton.setVisibility(View.VISIBLE);
        	this.activity.voiceSwitchButton.setVisibility(View.GONE);
        }
    }
}
