/*
 * Handles the reply to an unfollow from OtherFileShowListActivity, mirroring AddLikeRequest with a
 * progress popup for the length of the call. On success the follower count drops by one and
 * followState becomes "0".
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cx.ralrilia.util.AppUtils;

final class RemoveLikeRequest extends JsonResponseHandler {
	final OtherFileShowListActivity activity;

	RemoveLikeRequest(OtherFileShowListActivity otherFileShowListActivity) {
		this.activity = otherFileShowListActivity;
	}

	@Override
	public final void onStart() {
		AppUtils.showProgress(activity,  "正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public final void onFailure(Throwable arg0, JSONArray arg1) {
		super.onFailure(arg0, arg1);
	}

	@Override
	public final void onSuccess(JSONObject response) {

			// The string count is parsed and lowered, so "13" becomes "12". It is then shown
			// through R.string.followers, not followers_count.
			activity.followersCount = String.valueOf(Integer.valueOf(activity.followersCount) - 1);
			activity.followButton.setText(String.format(activity.getResources()
					.getString(R.string.followers), activity.followersCount));
			activity.followState = "0";
		super.onSuccess(response);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		AppUtils.dismissProgress();
	}
}
