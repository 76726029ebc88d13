/*
 * Loads one page of groups into MyFactionListActivity's factions list and then sets the pull
 * list's load-more state. A refresh (mode 3) clears the list first and stops the refresh spinner,
 * a load-more (mode 2) appends and stops the load-more footer, and mode 1 only sets whether more
 * can be loaded. onFinish reads the hasMore value that onSuccess leaves behind, so that value
 * decides whether pulling for more stays enabled.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FactionListCallback extends  JsonResponseHandler {

	final MyFactionListActivity activity;
	// 2: 加载更多，3: 刷新（先清空列表）
	private final int mode;

	FactionListCallback(MyFactionListActivity activity, int mode)
	{
		this.activity = activity;
		this.mode = mode;
	}

	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		Log.i("getGroupList", response.toString());
		try {
			if (mode == 3)
				activity.factions.clear();
			JSONArray groupList = response.getJSONArray("groupList");
			int length = groupList.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = groupList.getJSONObject(i);
				int id = jsonObject.getInt("id");
				String groupNode = jsonObject.getString("groupNode");
				String groupTitle = jsonObject.getString("groupTitle");
				int maxCount = jsonObject.getInt("maxCount");
				int count = jsonObject.getInt("count");
				String groupDes = jsonObject.getString("groupDes");
				String headImg = jsonObject.getString("headImg");
				// recentId ends as the id of the last group on the page.
				activity.recentId = id;
				activity.factionInfo = new ChatRoom(id, groupNode, groupTitle,
						maxCount, count, groupDes, headImg);
				activity.factions.add(activity.factionInfo);
				activity.factionAdapter.notifyDataSetChanged();
			}
			// A short page means there is nothing further: with pageSize 10, a page of 7 sets
			// hasMore false and a page of 10 keeps it true.
			if (length < activity.pageSize)
				activity.hasMore = false;
			else
				activity.hasMore = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable e, JSONObject response) {
		try {
			// The ack code is shown in an error dialog before the base handler runs; a missing ack
			// is only printed.
			String ack = response.getString("ack");
			AppUtils.showErrorDialog(activity.context, Integer.parseInt(ack));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		super.onFailure(e, response);
	}

	public void onFinish() {
		super.onFinish();
		if (mode == 1) {
			if (activity.hasMore) {
				activity.factionList.setPullLoadEnable(true);
			} else {
				activity.factionList.setPullLoadEnable(false);
			}
		} else if (mode == 2) {
			activity.factionList.stopLoadMore();
			if (activity.hasMore) {
				activity.factionList.setPullLoadEnable(true);
			} else {
				// Only a load-more that reaches the end tells the user there is no more data.
				AppUtils.showToast(activity, "没有数据了");
				activity.factionList.setPullLoadEnable(false);
			}
		} else if (mode == 3) {
			activity.factionList.stopRefresh();
			if (activity.hasMore)
				activity.factionList.setPullLoadEnable(true);
			else
				activity.factionList.setPullLoadEnable(false);
		}
	}

}
