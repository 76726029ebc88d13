/*
 * Handles the server reply to a follow request made from OtherFileShowListActivity. A progress
 * popup shows from start to finish. Success raises the follower count and marks the follow state,
 * and failure turns the reply's ack code into an error dialog.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import com.cx.ralrilia.util.AppUtils;

final class AddLikeRequest extends JsonResponseHandler {
	final OtherFileShowListActivity activity;

	AddLikeRequest(OtherFileShowListActivity otherFileShowListActivity) {
		this.activity = otherFileShowListActivity;
	}

	@Override
	public final void onStart() {
		AppUtils.showProgress(activity, "正在请求服务器，请稍后...");
		super.onStart();
	}


	@Override
	public final void onSuccess(JSONObject response) {

		// followersCount is kept as a decimal string, so it is parsed, raised by one and turned
		// back: "12" becomes "13".
		activity.followersCount = String.valueOf(Integer.valueOf(activity.followersCount) + 1);
		activity.followButton.setText(String.format(activity.getResources()
				.getString(R.string.followers_count), activity.followersCount));
		activity.followState = "1";
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable arg0, JSONObject arg1) {
		super.onFailure(arg0, arg1);
		try {
			String statusCode = arg1.getString("ack");
			// 跟据返回码显示相应对话框
			AppUtils.showErrorDialog(activity.activity,
					Integer.parseInt(statusCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onFinish() {
		super.onFinish();
		AppUtils.dismissProgress();

	}
}
