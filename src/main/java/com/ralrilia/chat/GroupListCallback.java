/*
 * Handles one page of groups for WomeanFactionListActivity. It parses the "groupList" array into
 * ChatRoom objects and hands them to the list adapter with the load mode. It also records the last
 * group id and whether another page may exist. onFinish then updates the pull list by mode: 1 only
 * sets load-more, 2 ends a load-more, and 3 ends a pull-to-refresh, the mode GroupRefreshTask
 * uses.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取群组列表回调
final class GroupListCallback extends JsonResponseHandler {
    final WomeanFactionListActivity activity;
    private final int mode;

    GroupListCallback(WomeanFactionListActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(int i, JSONObject response) {
        super.onSuccess(i, response);
        Log.i("getGroupList", response.toString());
        try {
            JSONArray array = response.getJSONArray("groupList");
            // The new list holds only this response's groups; updateItems receives the mode
            // alongside it.
            activity.dataList = new ArrayList();
            int length = array.length();
            for (int j = 0; j < length; j++) {
                JSONObject item = array.getJSONObject(j);
                int id = item.getInt("id");
                String groupNode = item.getString("groupNode");
                String groupTitle = item.getString("groupTitle");
                int maxCount = item.getInt("maxCount");
                int count = item.getInt("count");
                String groupDes = item.getString("groupDes");
                String headImg = item.getString("headImg");
                activity.currentGroup = new ChatRoom(id, groupNode, groupTitle, maxCount, count, groupDes, headImg);
                // recentId ends up as the id of the last group in this page; an empty page leaves
                // it unchanged.
                if (j == length - 1) {
                    activity.recentId = item.getInt("id");
                }
                activity.dataList.add(activity.currentGroup);
            }
            activity.listAdapter.updateItems(activity.dataList, mode);
            // A short page means the end. With a pageSize of 20, a reply of 12 groups sets
            // hasMoreData false, while exactly 20 sets it true.
            if (length < activity.pageSize) {
                activity.hasMoreData = false;
            } else {
                activity.hasMoreData = true;
            }
        } catch (JSONException e) {
            // A malformed item stops parsing before updateItems is called, and hasMoreData keeps
            // its previous value.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject response) {
        try {
            String ack = response.getString("ack");
            // The ack string is parsed to an int to choose the error dialog.
            AppUtils.showErrorDialog(activity.context,Integer.parseInt(ack));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onFailure(throwable, response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // onFinish runs after both success and failure, so after a failed request hasMoreData
        // still holds the previous page's value.
        if (mode == 1) {
            if (activity.hasMoreData) {
                activity.groupList.setPullLoadEnable(true);
            } else {
                activity.groupList.setPullLoadEnable(false);
            }
        } else if (mode == 2) {
            activity.groupList.stopLoadMore();
            if (activity.hasMoreData) {
                activity.groupList.setPullLoadEnable(true);
            } else {
                // Only a load-more that reached the end shows this toast.
                AppUtils.showToast(activity, "没有数据了");
                activity.groupList.setPullLoadEnable(false);
            }
        } else if (mode == 3) {
            activity.groupList.stopRefresh();
            activity.groupList.setRefreshTime("刚刚更新");
            if (activity.hasMoreData) {
                activity.groupList.setPullLoadEnable(true);
            } else {
                activity.groupList.setPullLoadEnable(false);
            }
        }
    }


}
