/*
 * Handles the group search reply for WomeanFactionActivity. It empties searchResults, adds a
 * ChatRoom for each entry of "groupList" and then refreshes resultAdapter; when the array is empty
 * it shows a toast instead. On failure, an error dialog is shown for the "ack" code before super
 * is called.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchGroupResponseHandler extends JsonResponseHandler {
	final WomeanFactionActivity activity;

	SearchGroupResponseHandler(WomeanFactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		Log.i("searchGroupList", response.toString());

		try {
			// Old results are cleared before parsing and the list is notified; if "groupList" is
			// missing, the list is left empty.
			if (activity.searchResults != null) {
				activity.searchResults.clear();
				activity.resultAdapter.notifyDataSetChanged();
			}
			final JSONArray data = response
					.getJSONArray("groupList");
			final int searchResultCount = data.length();
			// 查到有帮 更新列表
			if (searchResultCount != 0) {
				for (int i = 0; i < searchResultCount; i++) {
					JSONObject object = data.getJSONObject(i);
					int id = object.getInt("id");// 帮的编号
					String photoUrl = object.getString("groupUrl");// 帮的头像
					int count = object.getInt("count");// 当前人数
					String groupName = object
							.getString("groupNode");// 帮的用户名
					String groupDesc = object
							.getString("groupDes");// 简介
					String fraction = object
							.getString("groupTitle");// 帮名称
					int countLimit = object.getInt("maxCount");// 人数上限

					// Values are passed to ChatRoom by position, so their order must match its
					// constructor.
					final ChatRoom chatRoom = new ChatRoom(id, groupName, fraction,
							countLimit, count, groupDesc, photoUrl);
					activity.searchResults.add(chatRoom);
				}
				// The adapter is notified once after every row has been added. A JSONException in
				// the middle of the loop skips this call.
				activity.resultAdapter
						.notifyDataSetChanged();// 通知列表更新显示的数据
			}
            else {// 没有查到帮
				AppUtils.showToast(activity,
						"此帮不存在");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, JSONObject o) {
		try {
			// Unlike in onSuccess, super runs last here, after the dialog.
			String response = o.getString("ack");
			int ack = Integer.parseInt(response);
			AppUtils.showErrorDialog(activity.context, ack);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		super.onFailure(error, o);
	}
}
