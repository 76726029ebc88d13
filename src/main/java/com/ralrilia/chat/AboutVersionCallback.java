/*
 * Handles the version-check JSON reply for the about screen. It copies the download link and
 * change log onto the activity, then compares the reply's versionCode with the activity's
 * currentVersionCode to choose the status text. Only for a newer build does it attach the activity
 * as the upgrade row's click listener.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AboutVersionCallback extends JsonResponseHandler {
	final AboutRalriLiaActivity activity;

	AboutVersionCallback(AboutRalriLiaActivity a) {
		activity = a;
	}

	@Override
	public final void onFailureArray(Throwable e, JSONArray jsonArray) {
		super.onFailureArray(e, jsonArray);
	}

	@Override
	public final void onSuccess(JSONObject boj) {
		try {
			int i1 = boj.getInt("versionCode");
			activity.downloadUrl = boj.getString("downloadUrl");
			activity.changeLog = boj.getString("log");
			if (i1 > activity.currentVersionCode) {
				activity.versionTextView.setText("有新版本，请升级");
				activity.upgradeLayout.setOnClickListener(activity);
			}
			else {
				activity.versionTextView.setText("已是最新版本");
			}
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}
	}
}
