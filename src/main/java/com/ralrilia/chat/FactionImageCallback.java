/*
 * When the group image update succeeds in ShowAlbumBigPic_Faction, shows a toast and writes the
 * selected picture's URL into the "img" field of the group's ChatRecordDao record. It then sets
 * result code 300 with that URL under "groupImg". A failure only runs the base handler.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class FactionImageCallback extends
		JsonResponseHandler {
	final ShowAlbumBigPic_Faction activity;

	FactionImageCallback(
			ShowAlbumBigPic_Faction showalbumbigpic_faction) {
		super();
		activity = showalbumbigpic_faction;
	}

	@Override
	public final void onFailure(Throwable throwable, JSONObject jsonobject) {
		super.onFailure(throwable, jsonobject);
	}

	@Override
	public final void onSuccess(int statusCode, JSONObject jsonobject) {
		super.onSuccess(statusCode, jsonobject);
		AppUtils.showToast(activity, "\u7fa4\u5934\u50cf\u4fee\u6539\u6210\u529f");
		// The returned instance is discarded; the update goes through the static updateField,
		// keyed by the group id as a string.
		ChatRecordDao.getInstance(activity);
		ChatRecordDao.updateField(String.valueOf(activity.groupId),
				activity.selectedPic.getImageUrl(), "img");
		activity.resultIntent.putExtra("groupImg", activity.selectedPic.getImageUrl());
		activity.setResult(300, activity.resultIntent);
	}
}
