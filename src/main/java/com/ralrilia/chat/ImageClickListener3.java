/*
 * Opens the full-size picture viewer for a thumbnail in a multi-picture message. The viewer starts
 * at the index held in the tapped view's tag.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Catalog;

import java.util.List;

final class ImageClickListener3 implements View.OnClickListener {
	
	final TopicAdapter adapter;
	
	private final Catalog album;
	
	private final List pictures;
	
	ImageClickListener3(TopicAdapter topicAdapter, Catalog catalog, List list) {
		adapter = topicAdapter;
		album = catalog;
		pictures = list;
	}
	
	@Override
	public final void onClick(View view) {
		// The tag must be an Integer; for these rows getView sets it to the same index as the
		// picture's Response id.
		int index = (Integer) view.getTag();
		Intent intent = new Intent(adapter.activity, ShowAlbumBigPic.class);
		intent.putExtra("position", index);
		// getView keeps filling this list after the listener is made, so when the tap comes it
		// holds the whole strip.
		album.setItems(pictures);
		intent.putExtra("picList", album);
		adapter.activity.startActivity(intent);
	}
}
