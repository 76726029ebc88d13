/*
 * Handles the response to a reply request: on success it reloads the activity's replies, on
 * failure it shows an error dialog for the server's code.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ReplyListCallback extends JsonResponseHandler {
	ReplyListCallback(MyRepliesListActivity activity) {
		this.activity = activity;
	}

	final MyRepliesListActivity activity;

	@Override
	public final void onFailure(Throwable e, JSONObject obj) {
		super.onFailure(e, obj);
		try {
			// The "ack" field is read as text and parsed to an int before being passed as the
			// error code.
			AppUtils.showErrorDialog(this.activity, Integer.parseInt(obj.getString("ack")));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(JSONObject obj) {
		super.onSuccess(obj);
		this.activity.refreshReplies();
	}
}
