/*
 * Receives the server's answer to a feeling deletion sent by DeleteFeelingClickListener. Success
 * shows a toast, removes the topic from the local MindTopicDao store and then refreshes the
 * activity's list. Failure shows the error dialog for the response's "ack" code before the
 * superclass handler runs.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.data.MindTopicDao;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteFeelingCallback extends JsonResponseHandler {

	DeleteFeelingCallback(DeleteFeelingClickListener arg, String arg2) {
		parent = arg;
		topicId = arg2;
	}

	final DeleteFeelingClickListener parent;

	private final String topicId;

	public final void onFailure(Throwable paramAnonymousThrowable, JSONObject paramAnonymousJSONObject) {
		try {
			String str = paramAnonymousJSONObject.getString("ack");
			AppUtils.showErrorDialog(parent.activity.context, Integer.parseInt(str));
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		super.onFailure(paramAnonymousThrowable, paramAnonymousJSONObject);
	}

	public final void onFinish() {
		super.onFinish();
	}

	public final void onStart() {
		super.onStart();
	}

	public final void onSuccess(JSONObject paramAnonymousJSONObject) {
		AppUtils.showToastRes(parent.activity, R.string.delete_success);
		// getInstance is called before the static deleteTopic, and its return value is not kept.
		MindTopicDao.getInstance(parent.activity);
		MindTopicDao.deleteTopic(topicId);
		super.onSuccess(paramAnonymousJSONObject);
		// The list refresh comes last, after the local row is gone and the superclass has handled
		// the reply.
		parent.activity.onRefresh();
	}
}
