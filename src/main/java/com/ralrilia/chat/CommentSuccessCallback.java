/*
 * Reacts to posting a comment. Success clears the input, shows a toast and reloads the topic so
 * the new comment appears. Failure turns the server's "ack" code into an error dialog.
 */
package com.ralrilia.chat;

import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 
 * 说明： 评论成功回调类
 */
final class CommentSuccessCallback extends JsonResponseHandler {

	CommentSuccessCallback(TopicDetailActivity dnsyActivity) {
		activity = dnsyActivity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		activity.commentEdit.setText(null);
		Toast.makeText(activity.context, "评论成功", Toast.LENGTH_SHORT).show();
		// topicId + "" passes the id as a string.
		activity.loadTopicDetail(activity.token, activity.topicId + "");
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);
		try {
			// A reply without "ack" throws JSONException, which is only logged, so no dialog is
			// shown.
			String ack = errorResponse.getString("ack");
			AppUtils.showErrorDialog(activity.context,
					Integer.parseInt(ack));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	final TopicDetailActivity activity;
}
