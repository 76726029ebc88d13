/*
 * Closes the detail activity's prompt dialog on click. The dialog is read from the activity at
 * click time, so whichever prompt is current gets dismissed.
 */
package com.ralrilia.chat;

import android.view.View;

/** 
 * 
 * 说明： 关闭提示对话框监听
 */
final class TopicDetailDismissPopupListener implements View.OnClickListener {

	TopicDetailDismissPopupListener(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void onClick(View v) {
		// The prompt may never have been built, so a null dialog is skipped.
		if (activity.promptDialog != null) {
			activity.promptDialog.dismiss();
		}
	}

	final TopicDetailActivity activity;
}
