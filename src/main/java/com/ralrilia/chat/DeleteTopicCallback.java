/*
 * Handles the reply to a delete request. A non-null item means one comment was deleted. That
 * comment is removed from the activity's loaded list, the adapter is redrawn and the shown comment
 * count is lowered. A null item means the topic itself was deleted, so the activity sets
 * auto-login on its session and closes.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class DeleteTopicCallback extends JsonResponseHandler {
	final MindDetailActivity activity;
    private final Commodity comment;

	DeleteTopicCallback(MindDetailActivity activity,
			Commodity item) {
		this.activity = activity;
		this.comment = item;
	}
	@Override
	public final void onFailure(final Throwable throwable, final JSONObject response) {
		super.onFailure(throwable, response);
		AppUtils.showToast(activity, "删除失败");
	}
	@Override
	public final void onSuccess(final int statusCode, final JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
			AppUtils.showToast(activity, "删除成功");
			if (comment != null) {
				activity.loadedComments.remove(comment);
				activity.commentListAdapter.notifyDataSetChanged();
				// The guard keeps the displayed count from dropping below zero. For example, a
				// count of 3 becomes 2, while a count of 0 stays 0.
				if ( activity.totalCommentCount > 0) {
					activity.totalCommentCount--;
					activity.contentText.setText(String
							.valueOf( activity.totalCommentCount));
				}
			} else {
				activity.userSession.setAutoLogin(true);
				activity.finish();
			}
		} catch (final Exception e) {
			e.printStackTrace();
			AppUtils.showToast(activity, "删除失败");
		}
	}
}
