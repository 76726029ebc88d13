/*
 * Handles the new-friend list request. On success it parses the JSON into the activity, resets
 * ContactsActivity's message count to "0", refreshes its badges when an instance exists and ends
 * the list's load-more state. Failures also try to end load-more.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class NewFriendListCallback extends JsonResponseHandler {
	final NewFriendListActivity activity;

	NewFriendListCallback(NewFriendListActivity newfriendlistactivity) {
		activity = newfriendlistactivity;
	}

	/**
	 * Shows the server error code from "ack". If it is missing or not numeric, the exception is
	 * caught and stopLoadMore is skipped.
	 */
	public final void onFailure(Throwable throwable, JSONObject jsonobject) {
		super.onFailure(throwable, jsonobject);
		try {
			AppUtils.showErrorDialog(activity.context, Integer
					.parseInt(jsonobject.getString("ack")));
			activity.listView.stopLoadMore();
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void onFailure(Throwable throwable) {
		super.onFailure(throwable);
		// A plain failure has no JSON, so it shows no error dialog and only stops load-more.
		activity.listView.stopLoadMore();
	}

	public final void onSuccess(JSONObject jsonobject) {
		super.onSuccess(jsonobject);
		Log.i("getNewFriendList", jsonobject.toString());
		NewFriendListActivity.parseFriendList(activity, jsonobject);
		ContactsActivity.messageCount = "0";
		// The null check lets this run when no ContactsActivity instance is registered.
		if (ContactsActivity.getInstance() != null) {
			ContactsActivity.getInstance().updateMessageBadges();
		}
		activity.listView.stopLoadMore();
	}
}
