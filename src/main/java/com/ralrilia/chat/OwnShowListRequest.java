package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cx.ralrilia.util.AppUtils;

/**
 * 自己用户秀一秀数据返回的数据解析
 *
 */
final class OwnShowListRequest extends JsonResponseHandler {
	/**
	 * Own show list handler; every failure path shows the cached topics instead.
	 */
	final OtherFileShowListActivity activity;

	OwnShowListRequest(OtherFileShowListActivity otherFileShowListActivity) {
		this.activity = otherFileShowListActivity;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Log.i("getOwnShowList", response.toString());

		// Parsing adds the topics; onFinish stops the refresh afterwards.
		activity.parseTopics(response);
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable arg0, JSONObject arg1) {
		try {
			// The cached topics are shown before "ack" is read, so a missing key still shows them.
			activity.loadCachedShows();
			Log.i("getOwnShowList", arg1.toString());
			String statusCode = arg1.getString("ack");
			// A non-numeric "ack" throws NumberFormatException, which is not caught here.
			AppUtils.showErrorDialog(activity.activity,
					Integer.parseInt(statusCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onFailure(arg0, arg1);
	}

	@Override
	public final void onFailure(Throwable arg0, JSONArray arg1) {
		// Array-shaped failure bodies still show the cached topics, with no dialog.
		activity.loadCachedShows();
		super.onFailure(arg0, arg1);
	}

	@Override
	public final void onFailure(Throwable arg0) {
		// Failures with no body show them too.
		activity.loadCachedShows();
		super.onFailure(arg0);
	}

	@Override
	public final void onFailure(Throwable arg0, String arg1) {
		// Failures with a text body show them, with no error dialog.
		activity.loadCachedShows();
		super.onFailure(arg0, arg1);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// Runs on every outcome, so refresh always ends even if a failure overload is skipped.
		activity.listView.stopRefresh();
		AppUtils.dismissProgress();
	}
}
