/*
 * Handles the follow-list request for FollowActivity. Success hands the JSON to parseUserList, and
 * failure shows an error dialog for the numeric "ack" code. onFinish then closes the progress
 * dialog and refreshes the grid and the pull-to-refresh view.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the follow list with a progress dialog shown while the request runs.
 */
final class FollowListCallback extends JsonResponseHandler {

	final FollowActivity activity;
	
	FollowListCallback(FollowActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onStart() {
		AppUtils.showProgress(activity,"正在请求服务器，请稍后...");
		super.onStart();
	}

	@Override
	public void onSuccess( JSONObject resp ) {

		FollowActivity.parseUserList(activity,resp);
		super.onSuccess(resp);
	}

	@Override
	public void onFailure(Throwable e , JSONObject resp ) {
		try {
			// Throws NullPointerException if resp is null, and that is not caught here.
			String ack = resp.getString("ack");
			// ack must be a decimal string. A non-numeric value throws NumberFormatException,
			// which is not caught here, while a missing key is only logged.
			AppUtils.showErrorDialog(activity.context, Integer.parseInt(ack));

		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		super.onFailure(e, resp);
	}

	@Override
	public void onFinish() {

		// Runs on success or failure, so the progress dialog always closes and the list always
		// refreshes.
		super.onFinish();
		AppUtils.dismissProgress();
		activity.gridAdapter.notifyDataSetChanged();
		activity.refreshView.onLoadComplete();
	}
}
