/*
 * Keeps the comment bar's buttons in step with the input: while there is text, the send button
 * replaces the keyboard button, and an empty field brings the keyboard button back. The voice-mode
 * button is hidden in both cases.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cx.ralrilia.util.AppUtils;

/** 
 * 
 * 说明： 发表评论框输入监听
 */
final class CommentTextWatcher implements TextWatcher {

	CommentTextWatcher(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.length() != 0) {
			activity.sendButton.setVisibility(View.VISIBLE);
			activity.keyboardButton.setVisibility(View.GONE);
			activity.voiceModeButton.setVisibility(View.GONE);
		} else {
			activity.sendButton.setVisibility(View.GONE);
			activity.keyboardButton.setVisibility(View.VISIBLE);
			activity.voiceModeButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This only warns and does not cut the text; the toast repeats on every change while the
		// length stays at 140 or more, deletions included.
		if (s.length() >= 140) {
			AppUtils.showToast(activity, "最大长度为140个,不能再输入。");
		}
	}

	final TopicDetailActivity activity;
}
