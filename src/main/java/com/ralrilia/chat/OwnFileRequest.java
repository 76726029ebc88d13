/*
 * Handles the reply when viewing one's own profile. It shares showUserInfo and the ack-code error
 * dialog with OtherFileRequest, but tracks its progress dialog in the activity's progressDialog
 * field.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import com.cx.ralrilia.util.AppUtils;

/**
 * 查看自己资料操作返回的数据解析
 *
 */
final class OwnFileRequest extends JsonResponseHandler {
	final OtherFileActivity activity;

	OwnFileRequest(OtherFileActivity otherFileActivity) {
		this.activity = otherFileActivity;
	}

	@Override
	public final void onStart() {
		// replaceProgressDialog takes the current dialog and returns the one to keep; storing it
		// back lets onFinish dismiss that same dialog.
		activity.progressDialog = AppUtils.replaceProgressDialog(
				activity.progressDialog, activity, null, "正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Log.i(OtherFileActivity.TAG, "getOwnFile:" + response.toString());

		activity.showUserInfo(response);
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable arg0, JSONObject arg1) {
		try {
			Log.i(OtherFileActivity.TAG, arg1.toString());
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
		AppUtils.dismissProgressDialog(activity.progressDialog);
	}
}
