/*
 * Closes the topic screen on tap, dismissing its progress dialog before the activity finishes.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.util.AppUtils;

final class FinishOnClickListener implements View.OnClickListener {
	
	final TopicActivity activity;
	
	FinishOnClickListener(TopicActivity topicActivity) {
		activity = topicActivity;
	}
	
	@Override
	public final void onClick(View view) {
		AppUtils.dismissProgressDialog(activity.progressDialog);
		activity.finish();
	}
}
