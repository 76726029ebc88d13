/*
 * Opens ShowAlbumBigPic on the tapped image of a topic row, passing the image's index and a
 * Catalog holding that row's image list.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Catalog;

import java.util.List;

final class PicClickListener implements View.OnClickListener{
	
	final TopicListAdapter adapter;
	
	private final Catalog picList;
	private final List urls;
	
	PicClickListener( TopicListAdapter s, Catalog r, List thl ) {
		this.adapter = s;
		this.picList = r;
		this.urls = thl;
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the image's index within its row, set by TopicListAdapter.
		int position = (Integer) v.getTag();
		Intent intent = new Intent(adapter.activity,
				ShowAlbumBigPic.class);
		intent.putExtra("position", position);
		
		// urls is the same list the adapter keeps filling after creating this listener, so by
		// click time it holds every image of the row.
		picList.setItems(urls);
		intent.putExtra("picList", picList);
		adapter.activity.startActivity(intent);
	}
}
