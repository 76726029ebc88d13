/*
 * Parses the server's "adminsList" reply into AdminUser objects and appends them to
 * SetAdminActivity.members, then sets the count label and refreshes the list. The adminCount set
 * here is the value AddAdminClickListener checks against the cap of 4.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.AdminUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdminListCallback extends JsonResponseHandler {
	final SetAdminActivity activity;

	AdminListCallback(SetAdminActivity setAdminActivity) {
		super();
		activity = setAdminActivity;
	}

	@Override
	public final void onFailure(Throwable throwable, JSONObject jsonobject) {
		super.onFailure(throwable, jsonobject);
	}

	@Override
	public final void onSuccess(int statusCode, JSONObject jsonobject) {
		super.onSuccess(statusCode, jsonobject);
		try {
			// Each entry needs all four string keys; a missing key throws JSONException, which
			// skips the rest of the loop and the count update, while entries already added stay in
			// members.
			JSONArray jsonarray = jsonobject.getJSONArray("adminsList");
			for (int index = 0; index < jsonarray.length(); index++) {
				JSONObject jsonobject1 = jsonarray.getJSONObject(index);
				String nickName = jsonobject1.getString("nickName");
				String userId = jsonobject1.getString("userId");
				String headImg = jsonobject1.getString("headImg");
				String orientHeadImg = jsonobject1.getString("orientHeadImg");
				AdminUser adminuser = new AdminUser(userId, nickName, headImg, orientHeadImg);
				activity.members.add(adminuser);
			}
			// The count comes from the reply size, not members.size(), so a reply of 2 admins
			// shows "2/4".
			activity.adminCount = jsonarray.length();
			activity.adminCountText.setText((new StringBuilder(String
					.valueOf(String.valueOf(activity.adminCount))))
					.append("/4").toString());
			activity.memberAdapter.notifyDataSetChanged();
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		// Runs on both the success path and the JSON-error path, so rows added before a parse
		// error still show.
		activity.memberAdapter.notifyDataSetChanged();
	}
}
