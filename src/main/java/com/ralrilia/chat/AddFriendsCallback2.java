/*
 * Handles the JSON reply to a request made from AddFriendsActivity. On failure it turns the
 * response's "ack" code into an error dialog, and on success it stores the response's "inviteCode"
 * in the static MainActivity.currentUserId.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AddFriendsCallback2 extends JsonResponseHandler {

	AddFriendsCallback2(AddFriendsActivity arg) {
		super();
		activity = arg;
	}

	final AddFriendsActivity activity;

	@Override
	public void onFailure(Throwable paramAnonymousThrowable, JSONObject response) {
		super.onFailure(paramAnonymousThrowable, response);
		// Any exception in this block, including a null response, a missing key or a non-numeric
		// ack, is only printed.
		try {
			String str = response.getString("ack");
			AppUtils.showErrorDialog(activity.context, Integer.parseInt(str));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);

		try {
			MainActivity.currentUserId = response.getString("inviteCode");

		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}
}
