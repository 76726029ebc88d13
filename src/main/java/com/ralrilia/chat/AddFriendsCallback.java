/*
 * Rebuilds AddFriendsActivity's friendList from a search reply's userList array and redraws
 * friendAdapter, or shows an error dialog for the reply's ack code on failure.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友查询回调
 */
final class AddFriendsCallback extends JsonResponseHandler{
	final AddFriendsActivity activity;
	AddFriendsCallback(AddFriendsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onFailure(Throwable throwable, JSONObject json) {
		super.onFailure(throwable, json);
		try {
			// The ack arrives as a string and is parsed to an int; a null json, a missing key or a
			// non-numeric value throws and is only printed, so no dialog appears.
			int ack = Integer.parseInt(json.getString("ack"));
			AppUtils.showErrorDialog(activity.context, ack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	public final void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			JSONArray userList = response.getJSONArray("userList");
			// Cleared before parsing so each search replaces the earlier results; an empty array
			// leaves the list empty and still refreshes the adapter.
			activity.friendList.clear();
			int length = userList.length();
			if(length == 0)
				AppUtils.showToast(activity,"查询结果为空");
			for (int i = 0; i < length; i++) {
				// Every entry must carry all nine keys; a missing one throws JSONException, which
				// ends the loop, keeps the entries already added and skips the adapter refresh.
				JSONObject object = userList.getJSONObject(i);
				String sex = object.getString("sex");
				String headImg = object.getString("headImg");
				String nickName = object.getString("nickName");
				int age = object.getInt("age");
				String userId = object.getString("userId");
				String orientHeadImg = object.getString("orientHeadImg");
				int followersCount = object.getInt("followersCount");
				String city = object.getString("city");
				String isFriend = object.getString("isFriend");
				FriendInfo friendInfo = new FriendInfo(orientHeadImg, headImg,
						nickName, userId, sex, age, followersCount, city,isFriend);
				activity.friendList.add(friendInfo);
			}
			activity.friendAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
