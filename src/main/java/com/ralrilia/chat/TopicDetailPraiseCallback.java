/*
 * Handles the follow request for a topic. A progress dialog is shown while the request runs. On
 * success, the topic is marked as followed, the follower and change counters go up, and the follow
 * button label is rewritten with the new count. On failure, the numeric ack selects the error
 * dialog.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 
 * 说明： 关注回调类
 */
final class TopicDetailPraiseCallback extends JsonResponseHandler {

	TopicDetailPraiseCallback(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);
		try {
			String ack = errorResponse.getString("ack");
			AppUtils.showErrorDialog(activity.context,
					Integer.parseInt(ack));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		AppUtils.dismissProgress();
	}

	@Override
	public void onStart() {
		// Progress is shown on start and closed in onFinish on either outcome.
		AppUtils.showProgress(activity, "正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public void onSuccess(JSONObject response) {
		// "1" marks the topic as followed; the click listener reads this flag to choose follow or
		// unfollow.
		activity.shareUrl = "1";
		// Net follow changes this session; unfollow decrements it.
		activity.subscribeChange++;
		activity.followersCount++;
		// The label comes from a resource format string filled with the count. For example, 41
		// followers before success becomes 42 in the text.
		String string = String.format(activity.getString(
				R.string.text_topic_detail_followed),
				String.valueOf(activity.followersCount));
		activity.followButton.setText(string);
		// The state is updated before the superclass callback runs.
		super.onSuccess(response);

	}

	final TopicDetailActivity activity;
}
