/*
 * Handles the reply listing another user's topics in OtherFileShowListActivity. Success stops the
 * list's pull refresh and passes the JSON to parseTopics. Failure stops it too and shows a dialog
 * for the ack code.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import com.cx.ralrilia.util.AppUtils;

/**
 * 查看他人秀一秀数据返回的json数据解析
 *
 */
final class OtherShowListRequest extends JsonResponseHandler {
	final OtherFileShowListActivity activity;

	OtherShowListRequest(OtherFileShowListActivity otherFileShowListActivity) {
		this.activity = otherFileShowListActivity;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Log.i("getOtherShowList", response.toString());

		// stopRefresh runs here, ahead of parseTopics, and runs again in onFinish.
		activity.listView.stopRefresh();
		activity.parseTopics(response);
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable arg0, JSONObject arg1) {
		try {
			Log.i("getOtherShowList", arg1.toString());
			activity.listView.stopRefresh();
			String statusCode = arg1.getString("ack");
			AppUtils.showErrorDialog(activity.activity,
					Integer.parseInt(statusCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onFailure(arg0, arg1);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// Dismisses progress and stops the refresh for every outcome, including
		// failures that never reach the JSON failure handler.
		activity.listView.stopRefresh();
		// This handler opens no progress popup in onStart, yet it still dismisses one opened
		// elsewhere.
		AppUtils.dismissProgress();
	}
}
