/*
 * Handles the reply to a de-friend undo request from OtherFileActivity, with a progress popup for
 * the length of the call. Success resets the de-friend button text and sets deFriendState back.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import com.cx.ralrilia.util.AppUtils;

/**
 * 取消拉黑操作返回的数据解析
 *
 */
final class CancelDeFriendRequest extends JsonResponseHandler {
	final OtherFileActivity activity;

	CancelDeFriendRequest(OtherFileActivity otherFileActivity) {
		this.activity = otherFileActivity;
	}

	@Override
	public final void onStart() {
		AppUtils.showProgress(activity, "正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Log.i(OtherFileActivity.TAG, "cancelDeFriendOther:" + response.toString());

		activity.deFriendStatusView.setText(activity.getResources().getString(
				R.string.de_friend));
		// "0" is the value for not de-friended; DeFriendRequest sets "1" with the opposite text,
		// so the two handlers must stay in step.
		activity.deFriendState = "0";
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable arg0, JSONObject arg1) {
		// No error dialog is shown here; the body is only logged and read, and super.onFailure
		// runs even after a JSONException.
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
