/*
 * Handles a follow request from the profile screen. It shows a progress dialog on start. On
 * success it raises the follower count, updates the count text and the follow label, and sets
 * isFollowed to "1". Failures show the server's ack code, and the progress dialog is dismissed on
 * finish.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class OtherFileCallback extends JsonResponseHandler {
	final OtherFileActivity activity;
	private final String type;

	OtherFileCallback(OtherFileActivity otherfileactivity, String s) {
		activity = otherfileactivity;
		type = s;
	}

	public final void onStart() {
		AppUtils.showProgress(activity, "正在请求服务器，请稍后...");
		super.onStart();
	}

	public final void onSuccess(JSONObject jsonobject) {
		activity.followersCount++;
		// String.format fills followers_count with the new count, so 5 becomes 6.
		activity.followersCountView.setText(String.format(activity
				.getString(R.string.followers_count), Integer
				.valueOf(activity.followersCount)));
		// Type "0" shows the follow label and any other value shows the followed label. Both paths
		// still increment the count and set isFollowed to "1".
		if ("0".equals(type)) {
			activity.followStatusView.setText(activity.getResources().getString(
					R.string.follow));
		} else {
			activity.followStatusView.setText(activity.getResources().getString(
					R.string.followed));
		}
		activity.isFollowed = "1";
		super.onSuccess(jsonobject);
	}

	public final void onFailure(Throwable throwable, JSONObject jsonobject) {
		super.onFailure(throwable, jsonobject);

		try {
			// Only JSONException is caught, so a missing ack is just logged.
			String s = jsonobject.getString("ack");
			AppUtils.showErrorDialog(activity.activity, Integer.parseInt(s));
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

	public final void onFinish() {
		super.onFinish();
		AppUtils.dismissProgress();
	}
}
