/*
 * Handles the server reply to an unfollow request. A progress dialog covers the request from
 * onStart to onFinish. On success the follower count, follow button label and subscription state
 * are updated locally.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 
 * 说明： 取消关注回调类
 */
final class CancelPraiseCallback extends JsonResponseHandler {

	CancelPraiseCallback(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void onFailure(Throwable e, JSONArray errorResponse) {
		super.onFailure(e, errorResponse);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		AppUtils.dismissProgress();
	}

	@Override
	public void onStart() {
		AppUtils.showProgress(activity, "正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public void onSuccess(JSONObject response) {
		// The count shown is adjusted without refetching; e.g. 12 becomes 11, which is then
		// formatted into the button label.
		activity.followersCount--;
		String string = String.format(activity.getString(
				R.string.text_topic_detail_unfollowed),
				String.valueOf(activity.followersCount));
		activity.followButton.setText(string);
		// With "0" stored, the next tap in PraiseClickListener sends a subscribe request again.
		activity.shareUrl = "0";
		activity.subscribeChange--;
		super.onSuccess(response);
	}

	final TopicDetailActivity activity;
}
