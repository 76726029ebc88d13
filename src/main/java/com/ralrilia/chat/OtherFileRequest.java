/*
 * Handles the reply when viewing another user's profile. Success hands the JSON to the activity's
 * showUserInfo and failure shows a dialog for the ack code. No progress popup is shown or
 * dismissed.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import com.cx.ralrilia.util.AppUtils;

/**
 * 查看他人用户资料操作返回的数据解析
 *
 */
final class OtherFileRequest extends JsonResponseHandler {
	final OtherFileActivity activity;

	OtherFileRequest(OtherFileActivity otherFileActivity) {
		this.activity = otherFileActivity;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Log.i(OtherFileActivity.TAG, "getOtherFile:" + response.toString());

		// Shares showUserInfo with OwnFileRequest, so response formats must match.
		activity.showUserInfo(response);
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable arg0, JSONObject arg1) {
		try {
			Log.i(OtherFileActivity.TAG, arg1.toString());
			String statusCode = arg1.getString("ack");
			// The ack value is read as a string and parsed to an int to pick the dialog, so "1003"
			// gives 1003.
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
	}
}
