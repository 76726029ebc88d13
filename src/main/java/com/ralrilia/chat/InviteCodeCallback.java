/*
 * Handles the reply to a request made from SendMindActivity. On success it stores the invite code
 * and the anonymous head image URL on the activity and shows that image in its anonymous icon
 * view. On failure it logs the ack code and closes the activity.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class InviteCodeCallback extends JsonResponseHandler {
	final SendMindActivity activity;

	InviteCodeCallback(SendMindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		super.onFinish();
	}

	public final void onSuccess(JSONObject paramJSONObject) {
		try {
			// If either key is missing, the JSONException skips the remaining assignments and the
			// image load, but super.onSuccess still runs.
			this.activity.inviteCode = paramJSONObject
					.getString("inviteCode");
			this.activity.headImage = paramJSONObject
					.getString("anonymousHeadImg");
			this.activity.imSession.displayImage(
					this.activity.headImage,
					this.activity.ac_icon_anonymous);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		super.onSuccess(paramJSONObject);
	}

	public final void onFailure(Throwable paramThrowable,
			JSONObject paramJSONObject) {
		try {
			Log.i("flashchat", "upload image error: "
					+ paramJSONObject.getString("ack"));
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		// Finishing runs even when reading ack fails, so any failure closes the screen.
		this.activity.finish();
		super.onFailure(paramThrowable, paramJSONObject);
	}
}
