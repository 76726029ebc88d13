/*
 * Opens the full-size picture viewer for a thumbnail in a mixed message's picture strip. The
 * viewer starts at the picture whose position is stored as the tapped view's tag.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Catalog;

import java.util.List;

final class AlbumPicClickListener2 implements View.OnClickListener {
	
	final TopicAdapter adapter;
	
	private final Catalog album;
	
	private final List pictures;
	
	AlbumPicClickListener2(TopicAdapter topicAdapter, Catalog catalog, List list) {
		adapter = topicAdapter;
		album = catalog;
		pictures = list;
	}
	
	@Override
	public final void onClick(View view) {
		// The tag must be an Integer; getView sets it to the picture's index within its list.
		int index = (Integer) view.getTag();
		Intent intent = new Intent(adapter.activity, ShowAlbumBigPic.class);
		intent.putExtra("position", index);
		// This is the same list getView keeps adding to, so when the tap comes it holds every
		// picture of the row.
		album.setItems(pictures);
		intent.putExtra("picList", album);
		adapter.activity.startActivity(intent);
	}
}
