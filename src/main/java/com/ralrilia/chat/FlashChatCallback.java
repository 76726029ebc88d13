/*
 * Receives a page of the comment list. Every outcome ends the list view's load-more state. Only a
 * successful JSON reply is logged and handed to parseCommentList, which fills the list.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONObject;

/** 
 * 
 * 说明： 评论列表加载回调类
 */
final class FlashChatCallback extends JsonResponseHandler {

	FlashChatCallback(TopicDetailActivity dnsyActivity) {
		activity = dnsyActivity;
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);
		// A failure without a JSON body arrives at onFailure(Throwable) below.
		Log.i("flashchat", errorResponse.toString());
		activity.commentListView.stopLoadMore();
	}

	@Override
	public void onFailure(Throwable e) {
		super.onFailure(e);
		activity.commentListView.stopLoadMore();
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		Log.i("flashchat", response.toString());
		activity.commentListView.stopLoadMore();
		// Parsing runs only after load-more has been stopped.
		activity.parseCommentList(response);
	}

	final TopicDetailActivity activity;
}
