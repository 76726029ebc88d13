/*
 * Completes the deletion of one comment. An "ack" of "200" drops the comment given at construction
 * from the activity's list, refreshes the adapter and lowers the count shown on the comment
 * button. Every other outcome shows a failure toast.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 
 * 说明： 删除评论回调类
 */
final class DeleteCommentCallback extends JsonResponseHandler {

	DeleteCommentCallback(TopicDetailActivity topicDetailActivity, Commodity order) {
		activity = topicDetailActivity;
		comment = order;
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);
		AppUtils.showToast(activity, "删除失败");
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
			String infoKey = response.getString("ack");
			if (infoKey.equals("200")) {
				AppUtils.showToast(activity, "删除成功");
				// Removal matches by equals, so the Commodity passed in must be the instance held
				// in comments, or one equal to it.
				activity.comments.remove(comment);
				activity.commentAdapter.notifyDataSetChanged();
				// The guard keeps the count from going below zero; a count already at 0 stays 0
				// and the label is left unchanged.
				if (activity.commentCount > 0) {
					activity.commentCount--;
					activity.commentButton
							.setText(" 评论 "
									+ activity.commentCount);
				}
			} else {
				AppUtils.showToast(activity, "删除失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showToast(activity, "删除失败");
		}
	}

	final TopicDetailActivity activity;
	private final Commodity comment;
}
