/*
 * Handles the reply to a de-friend request from OtherFileActivity, with a progress popup for the
 * length of the call. Success sets the button to its de-friended text and deFriendState to "1".
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import com.cx.ralrilia.util.AppUtils;

/**
 * 拉黑操作按钮返回的数据解析
 *
 */
final class DeFriendRequest extends JsonResponseHandler {
	final OtherFileActivity activity;

	DeFriendRequest(OtherFileActivity otherFileActivity) {
		this.activity = otherFileActivity;
	}

	@Override
	public final void onStart() {
		AppUtils.showProgress(activity, "正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Log.i(OtherFileActivity.TAG, "deFriendOther:" + response.toString());

		activity.deFriendStatusView.setText(activity.getResources().getString(
				R.string.yet_de_friend));
		activity.deFriendState = "1";
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable arg0, JSONObject arg1) {
		// Failure only logs the body and reads ack, with no dialog; a JSONException is printed and
		// super.onFailure still runs.
		try {
			Log.i(OtherFileActivity.TAG, arg1.toString());
			String statusCode = arg1.getString("ack");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onFailure(arg0, arg1);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		AppUtils.dismissProgress();
	}
}
