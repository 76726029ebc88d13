/*
 * Handles the result of a register request. On failure, an error dialog is shown for the "ack"
 * code in the error body. On success, a toast is shown, and the response and the account given at
 * construction go to handleWxRegisterResponse.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseHandler2 extends JsonResponseHandler {
	final WXLoginActivity activity;

	RegisterResponseHandler2(WXLoginActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	/**
	 * Account captured with the request, passed on to handleWxRegisterResponse.
	 */
	private final String account;

	@Override
	public final void onFailure(Throwable error, JSONObject o) {
		super.onFailure(error, o);
		try {
			String response = o.getString("ack");
			int ack = Integer.parseInt(response);
			AppUtils.showErrorDialog(activity.context, ack);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(JSONObject response) {
		AppUtils.showToast(activity, "注册成功");
		activity.handleWxRegisterResponse(response, account);
	}
}
