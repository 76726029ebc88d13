/*
 * Opens the full-size picture viewer for a row that carries a single picture. The row's one-item
 * list is passed in a Catalog.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Catalog;

import java.util.List;

final class FirstImageClickListener implements View.OnClickListener {
	
	final TopicAdapter adapter;
	
	private final Catalog album;

	private final List pictures;
	
	FirstImageClickListener(TopicAdapter topicAdapter, Catalog catalog, List list) {
		adapter = topicAdapter;
		album = catalog;
		pictures = list;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.activity, ShowAlbumBigPic.class);
		// The viewer always opens at position 0, since a single-picture row has one entry and sets
		// no tag.
		intent.putExtra("position", 0);
		album.setItems(pictures);
		intent.putExtra("picList", album);
		// isDel is passed as false here; the other two thumbnail listeners leave it unset.
		intent.putExtra("isDel", false);
		adapter.activity.startActivity(intent);
	}
}
