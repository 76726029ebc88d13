/*
 * Handles the reply to the invite code request. On success, the inviteCode string is read from the
 * response and stored in a static field. On failure, the numeric ack selects the error dialog.
 * JSON problems on either path are only printed.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 
 * 说明： 获取邀请码回调类
 */
final class TopicDetailInviteCodeCallback extends JsonResponseHandler {

	TopicDetailInviteCodeCallback(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		// The superclass handler runs before the ack is read.
		super.onFailure(e, errorResponse);
		try {
			// Any exception, including a non-numeric ack, is logged and not shown.
			String ack = errorResponse.getString("ack");
			AppUtils.showErrorDialog(activity.context,
					Integer.parseInt(ack));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			// The invite code is stored in MainActivity.currentUserId.
			MainActivity.currentUserId = response
					.getString("inviteCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final TopicDetailActivity activity;
}
