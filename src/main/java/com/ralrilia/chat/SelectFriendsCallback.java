/*
 * On success, logs the friends JSON and hands it to SelectFriendsActivity.loadFriends. On failure,
 * only the base handler runs.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONObject;

final class SelectFriendsCallback extends JsonResponseHandler {
	final SelectFriendsActivity activity;

	SelectFriendsCallback(SelectFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject paramJSONObject) {
		Log.i("flashchat", paramJSONObject.toString());
		activity.loadFriends(paramJSONObject);
		super.onSuccess(paramJSONObject);
	}

	@Override
	public final void onFailure(Throwable paramThrowable,
			JSONObject paramJSONObject) {
		super.onFailure(paramThrowable, paramJSONObject);
	}

}
