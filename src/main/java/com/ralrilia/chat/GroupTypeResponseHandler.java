/*
 * Handles the reply to a request for faction categories. It rebuilds the activity's typeItems from
 * the "topTypeList" array, building each top category together with its subcategories from
 * "groupTypeList". It then passes the list to groupAdapter and expands the groups. onFinish ends
 * the refresh state on groupListView and marks it as just updated.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.FactionChild;
import com.cx.ralrilia.model.FactionType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器获得帮的类别后的处理事件
 */
final class GroupTypeResponseHandler extends JsonResponseHandler {
	final WomeanFactionActivity activity;

	GroupTypeResponseHandler(WomeanFactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		Log.i("getGirlGroupTypeList", response.toString());

		try {
			JSONArray jsonArrays = response.getJSONArray("topTypeList");

			// The list is cleared before the loop. If a JSONException happens part-way, typeItems
			// keeps only the categories parsed so far, and setGroups is skipped.
			activity.typeItems.clear();
			for (int i = 0; i < jsonArrays.length(); i++) {
				JSONObject object = (JSONObject) jsonArrays.get(i);
				// The numeric id is kept in className and becomes the first FactionType argument.
				int className = object.getInt("id");// 编号
				String classTitle = object.getString("classTitle");// 名字
				int groupCount = object.getInt("groupCount");// 数量
				String color = object.getString("color");// 颜色
				String picFile = object.getString("logoUrl");// 图标网址
				final JSONArray mcs = object
						.getJSONArray("groupTypeList");
				List<FactionChild> subcategories = new ArrayList<FactionChild>();
				final int subCount = mcs.length();
				// Subcategories keep only their id, title and group count, each wrapped in a
				// FactionChild.
				for (int j = 0; j < subCount; j++) {
					final JSONObject subcategory = (JSONObject) mcs.get(j);
					final int subClassName = subcategory.getInt("id");
					final String subClassTitle = subcategory.getString("classTitle");
					final int subGroupCount = subcategory.getInt("groupCount");
					final FactionChild subFactionChild = new FactionChild(
							subClassName, subClassTitle, subGroupCount);
					subcategories.add(subFactionChild);
				}
				final FactionType group = new FactionType(className,
						classTitle, groupCount, color, picFile, subcategories);
				activity.typeItems.add(group);
			}

			// The adapter receives the list only after every entry has parsed; expandAllGroups
			// follows so the rebuilt groups open.
			activity.groupAdapter.setGroups(activity.typeItems);
			activity.expandAllGroups();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// Ends the refresh state without reading anything onSuccess parsed.
		activity.groupListView.finishRefresh();
		activity.groupListView.setUpdatedText("刚刚更新");
	}
}
