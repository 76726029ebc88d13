/*
 * Opens another user's profile list from a tapped topic row. It passes the author's id, nickname
 * and avatar url taken from the row's Commodity.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Commodity;

final class OpenUserProfileListener implements View.OnClickListener {
	
	final TopicAdapter adapter;
	
	OpenUserProfileListener(TopicAdapter topicAdapter) {
		adapter = topicAdapter;
	}
	
	@Override
	public final void onClick(View view) {
		// The tag must be the row's Commodity, which getView sets. Category, thumbnail and
		// description are the fields getView uses as author id, nickname and avatar url.
		Commodity topicInfo = (Commodity) view.getTag();
		Intent intent = new Intent(adapter.activity, OtherFileShowListActivity.class);
		intent.putExtra("targetUserId", topicInfo.getCategory());
		intent.putExtra("nickName", topicInfo.getThumbnail());
		intent.putExtra("headImgUrl", topicInfo.getDescription());
		adapter.activity.startActivity(intent);
	}
}
