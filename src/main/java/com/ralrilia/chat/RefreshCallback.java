/*
 * Handles the reply when more comments are loaded. Every outcome stops the list's load-more
 * indicator, and only a successful reply is passed on to the activity's parseComments.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONObject;

final class RefreshCallback extends JsonResponseHandler {
	final MindDetailActivity activity;

	RefreshCallback(
			final MindDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onFailure(final Throwable throwable, final JSONObject response) {
		super.onFailure(throwable, response);
		Log.i("flashchat", response.toString());
		activity.commentListView.stopLoadMore();
	}
	@Override
	public final void onFailure(final Throwable throwable) {
		super.onFailure(throwable);
		activity.commentListView.stopLoadMore();
	}
	@Override
	public final void onSuccess(final JSONObject response) {
		super.onSuccess(response);
		Log.i("flashchat", response.toString());
		activity.commentListView.stopLoadMore();
		activity.parseComments(response);
	}
}
