/*
 * Handles the reply to deleting one of the user's own topics. On success the Commodity is removed
 * from the activity's list and from TopicListStore by its id, and the adapter redraws. Failures
 * show a dialog for the ack code.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.data.TopicListStore;
import com.cx.ralrilia.model.Commodity;

import org.json.JSONException;
import org.json.JSONObject;

import com.cx.ralrilia.util.AppUtils;

/**
 * 删除自己秀一秀返回的数据解析
 *
 */
final class DeleteTopicRequest extends JsonResponseHandler {
	final OtherFileShowListActivity activity;
	private final Commodity topic;
	private final String topicId;

	DeleteTopicRequest(OtherFileShowListActivity otherFileShowListActivity,
			Commodity commodity, String str) {
		this.activity = otherFileShowListActivity;
		topic = commodity;
		topicId = str;
	}

	@Override
	public final void onStart() {
		AppUtils.showProgress(activity, "正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Log.i("delTopic", response.toString());
		// Removal goes through the list's equality check, so the Commodity passed in must be the
		// one held in topics or equal to it.
		activity.topics.remove(topic);
		TopicListStore.getInstance(activity.activity);
		// getInstance is called with the context first, then the static deleteWhere removes stored
		// entries matching topicId under the topic_id key.
		TopicListStore.deleteWhere(topicId, "topic_id");
		activity.adapter.notifyDataSetChanged();
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable arg0, JSONObject arg1) {
		try {
			Log.i("delTopic", arg1.toString());
			String statusCode = arg1.getString("ack");
			AppUtils.showErrorDialog(activity.activity,
					Integer.parseInt(statusCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onFailure(arg0, arg1);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		AppUtils.dismissProgress();
	}
}
