/*
 * Opens MyInfoActivity from the detail screen's prompt, then closes that prompt.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

/** 
 * 
 * 说明： 进入个人信息监听
 */
final class TopicDetailOpenMyInfoListener implements View.OnClickListener {

	TopicDetailOpenMyInfoListener(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void onClick(View v) {
		// Opens the user's own profile, then closes the prompt that offered it.
		Intent intent = new Intent(activity, MyInfoActivity.class);
		activity.startActivity(intent);
		// promptDialog is not checked for null here, so this listener belongs only on views inside
		// that prompt.
		activity.promptDialog.dismiss();
	}

	final TopicDetailActivity activity;
}
