/*
 * Turns a tap on a search result row into a FactionDeatilActivity launch, passing the tapped
 * ChatRoom's id as the GroupId extra.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.ChatRoom;

/**
 * Opens the detail page of the tapped search result.
 */
final class WomeanFactionItemClickListener implements
		AdapterView.OnItemClickListener {
	final WomeanFactionActivity activity;

	WomeanFactionItemClickListener(WomeanFactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes searchResults, so the list must match what the adapter shows.
		ChatRoom faction = (ChatRoom) activity.searchResults
				.get(position);
		final Intent intent = new Intent(activity,
				FactionDeatilActivity.class);
		intent.putExtra("GroupId",
				faction.getId());// 帮的id
		activity.startActivity(intent);
	}
}
