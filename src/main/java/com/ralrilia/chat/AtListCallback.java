/*
 * Turns one page of server comments into list rows for MyRepliesListActivity and keeps its list
 * state up to date. Each entry of "commentList" becomes a Commodity, with a second Commodity
 * nested in it for the entry's "topicInfo". The entries go into the activity's dataList, and
 * hasMore and recentTime are set from that page. The page is then handed to the list adapter.
 * onStart and onFinish show and hide a progress dialog, guarded by the activity's autoRefresh
 * flag.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AtListCallback extends JsonResponseHandler {
	
	AtListCallback(MyRepliesListActivity activity, int mode, int pageSize) {
		this.activity = activity;
		this.mode = mode;
		this.pageSize = pageSize;
	}
	
	final MyRepliesListActivity activity;
	/**
	 * 1 means reload from the start; any other value appends to the rows already shown.
	 */
	private final int mode;
	/**
	 * Expected page size; a page shorter than this means the server has no more data.
	 */
	private final int pageSize;

	@Override
	public final void onStart() {
		// The progress dialog appears only for a request made while autoRefresh is set, and
		// onFinish clears that flag.
		if (this.activity.autoRefresh) {
    		AppUtils.showProgress(this.activity, "正在请求服务器，请稍后...");
        }
		super.onStart();
	}

	@Override
	public final void onFinish() {
		this.activity.autoRefresh = false;
		AppUtils.dismissProgress();
		super.onFinish();
	}

	@Override
	public final void onSuccess(JSONObject obj) {
		super.onSuccess(obj);
		Log.i("getMyAtList", obj.toString());
		// dataList is replaced on every response, so it holds only the current page, not the whole
		// list.
		this.activity.dataList = new ArrayList<Commodity>();
		// Mode 1 reloads the list from the start
		if (this.mode == 1) {
			this.activity.pendingList.clear();
		}
        try {
            JSONArray commentArray = obj.getJSONArray("commentList");
            if(commentArray.length()!=0){
            	for (int i = 0; i < commentArray.length(); i++) {
                    JSONObject jo = commentArray.getJSONObject(i);
                    Commodity order = new Commodity();
                    order.setCommentNickName(jo.getString("commentNickName"));
                    order.setHeadImg(jo.getString("headImg"));
                    // These three reply-target fields are optional: missing or JSON null values
                    // become empty strings.
                    if (!jo.isNull("toUserId")) {
                        order.setToUserId(jo.getString("toUserId"));
                    } else {
                        order.setToUserId("");
                    }
                    if (!jo.isNull("toNickName")) {
                        order.setToNickName(jo.getString("toNickName"));
                    } else {
                        order.setToNickName("");
                    }
                    if (!jo.isNull("toComment")) {
                        order.setToComment(jo.getString("toComment"));
                    } else {
                        order.setToComment("");
                    }
                    // These fields are required, and getString throws JSONException if one is
                    // missing. That jumps to the catch below and skips the hasMore update, the
                    // adapter update and stopLoadMore.
                    order.setCommentUserId(jo.getString("commentUserId"));
                    order.setComment(jo.getString("comment"));
                    order.setModifyTime(jo.getString("modifyTime"));
                    order.setCommentId(jo.getString("commentId"));
                    Commodity commodity = new Commodity();
                    JSONObject topicObject = jo.getJSONObject("topicInfo");
                    commodity.setTopicId(topicObject.getString("topicId"));
                    commodity.setTopicOwnNickName(topicObject.getString("topicOwnNickName"));
                    commodity.setHeadImg(topicObject.getString("headImg"));
                    commodity.setTopicOwnUserId(topicObject.getString("topicOwnUserId"));
                    commodity.setTopicContent(topicObject.getString("topicContent"));
                    order.setTopic(commodity);
                    this.activity.dataList.add(order);
                    // Only the last entry of the page sets recentTime, and its modifyTime text
                    // must parse as a long.
                    if (i == commentArray.length() - 1) {
                        this.activity.recentTime = Long.parseLong(order.getModifyTime());
                    }
                }
            }
            // With a pageSize of 10, a page of 7 entries sets hasMore to false and a page of 10
            // sets it to true. An empty page sets it to false.
            if (this.activity.dataList.size() < this.pageSize) {
            	this.activity.hasMore = false;
            } else {
            	this.activity.hasMore = true;
			}
            // On the first response the adapter is built over pendingList, which then holds this
            // page. Later pages are added through addItems instead.
            if (this.activity.emojiHelper == null) {
            	this.activity.pendingList.addAll(this.activity.dataList);
            	this.activity.emojiHelper = new MyRepliesAdapter(this.activity, this.activity.pendingList);
                this.activity.replyListView.setAdapter(this.activity.emojiHelper);
            } else {
            	this.activity.emojiHelper.addItems(this.activity.dataList);
            }
            // Ends the load-more state of the list view once the page is applied.
            this.activity.replyListView.stopLoadMore();
        } catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable e, JSONObject obj) {
		// On failure the error body is only logged; no message is shown to the user.
		Log.i("getMyAtList", obj.toString());
		super.onFailure(e, obj);
	}
}
