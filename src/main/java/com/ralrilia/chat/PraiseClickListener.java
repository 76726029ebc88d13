/*
 * Toggles following the topic's author: a user who is not logged in gets the logout dialog, and
 * otherwise shareUrl picks the request to send.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.util.AppUtils;

/** 
 * 
 * 说明： 关注/取消关注点击监听
 */
final class PraiseClickListener implements View.OnClickListener {

	PraiseClickListener(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void onClick(View v) {
		// A null or empty user id counts as not logged in; after that, "0" in shareUrl sends
		// subscribeUser and any other value sends cancelSubscribeUser.
		if (activity.session.getUserId(activity.context) == null
				|| "".equals(activity.session.getUserId(activity.context))) {
			AppUtils.showLogoutDialog(activity);
		} else if ("0".equals(activity.shareUrl))
			TopicDetailActivity.subscribeUser(activity, activity.authorId);
		else
			TopicDetailActivity.cancelSubscribeUser(activity, activity.authorId);
	}

	final TopicDetailActivity activity;
}
