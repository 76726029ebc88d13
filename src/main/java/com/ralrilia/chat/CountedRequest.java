/*
 * Handles the reply to a follow change on OtherFileActivity, with a progress popup while the call
 * runs. On success the follower count drops by one and the button text follows the flag given at
 * construction. isFollowed becomes "0" whichever flag was given.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cx.ralrilia.util.AppUtils;

/**
 * 关注操作返回来的Json数据解析
 *
 */
final class CountedRequest extends JsonResponseHandler {
	final OtherFileActivity activity;
	private final String flag;

	CountedRequest(OtherFileActivity otherFileActivity, String bs) {
		this.activity = otherFileActivity;
		flag = bs;
	}

	@Override
	public final void onStart() {
		AppUtils.showProgress(activity, "正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public final void onFailure(Throwable arg0, JSONArray arg1) {
		super.onFailure(arg0, arg1);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		// Here followersCount is numeric and is shown through R.string.count, so 5 becomes 4 and
		// is displayed with that format.
		activity.followersCount--;
		
		activity.followersCountView.setText(String.format(
				activity.getString(R.string.count), activity.followersCount));
		// 按传入的标记切换按钮文字
		if ("0".equals(flag)) {
			activity.followStatusView.setText(activity.getResources().getString(
					R.string.follow_item));
		} else {
			activity.followStatusView.setText(activity.getResources().getString(
					R.string.yet_follow_item));
		}
		activity.isFollowed = "0";
		super.onSuccess(response);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		AppUtils.dismissProgress();
	}
}
