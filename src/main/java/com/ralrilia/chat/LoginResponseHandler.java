/*
 * Receives the result of a login request for WXLoginActivity. Both paths dismiss the progress
 * dialog if one exists. On success, the JSON and the account given at construction go to
 * handleLoginResponse. On failure, an error dialog is shown for the numeric "ack" code in the
 * error body.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseHandler extends JsonResponseHandler {
	final WXLoginActivity activity;

	LoginResponseHandler(WXLoginActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	/**
	 * Account captured when the request was made, passed on unchanged to handleLoginResponse.
	 */
	private final String account;

	@Override
	public final void onFailure(Throwable error, JSONObject o) {
		super.onFailure(error, o);
		try {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			String response = o.getString("ack");
			// The ack arrives as a string and is parsed, so "101" becomes 101; only JSONException
			// is caught here.
			int ack = Integer.parseInt(response);
			AppUtils.showErrorDialog(activity.context, ack);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		activity.handleLoginResponse(response, account);
	}
}
