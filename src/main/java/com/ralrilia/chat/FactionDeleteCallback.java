/*
 * Handles the reply to deleting a picture in ShowAlbumBigPic_Faction. On success it removes the
 * picture at the pager's current index, refreshes the adapter, records result code 300 with a
 * "data" extra, and closes the activity once no pictures remain.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class FactionDeleteCallback extends
		JsonResponseHandler {
	final ShowAlbumBigPic_Faction activity;

	FactionDeleteCallback(
			ShowAlbumBigPic_Faction showalbumbigpic_faction) {
		super();
		activity = showalbumbigpic_faction;
	}

	@Override
	public final void onFailure(Throwable throwable, JSONObject jsonobject) {
		// The error dialog for the numeric "ack" comes before the base failure handling; a missing
		// or non-numeric ack only prints a trace.
		try {
			String ack = jsonobject.getString("ack");
			AppUtils
					.showErrorDialog(activity, Integer.parseInt(ack));
		} catch (NumberFormatException numberformatexception) {
			numberformatexception.printStackTrace();
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		super.onFailure(throwable, jsonobject);
	}

	@Override
	public final void onSuccess(int statusCode, JSONObject jsonobject) {
		super.onSuccess(statusCode, jsonobject);
		int current = activity.photoPager.getCurrentItem();
		// Removes by the visible pager index, so the page on screen when the reply arrives is
		// taken to be the deleted one.
		activity.picList.remove(current);
		activity.pagerAdapter.notifyDataSetChanged();
		activity.resultIntent.putExtra("data", "123");
		// The result is set on every success, so the caller receives code 300 even if the user
		// leaves later by other means.
		activity.setResult(300, activity.resultIntent);
		if (activity.picList.size() == 0) {
			activity.finish();
		}
	}
}
