/*
 * Handles a tap on a thumbnail in a reply's image strip and opens ShowAlbumBigPic at the tapped
 * image. The view's tag must hold an Integer index. The shared item list is set on the Catalog
 * only at click time, so it includes images added after this listener was created.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Catalog;

import java.util.List;

final class AlbumOpenListener implements View.OnClickListener {
    private final Catalog imageList;
    private final List items;
	final MyRepliesAdapter adapter;

	AlbumOpenListener(MyRepliesAdapter adapter, Catalog localAlbum, List localList) {
		this.adapter = adapter;
		this.imageList = localAlbum;
		this.items = localList;
	}

	public final void onClick(View paramView) {
		int position = ((Integer) paramView.getTag()).intValue();
		Intent i = new Intent(this.adapter.activity, ShowAlbumBigPic.class);
        i.putExtra("position", position);
        this.imageList.setItems(this.items);
		i.putExtra("picList", imageList);
		i.putExtra("isDel", false);
		adapter.activity.startActivity(i);
	}
}
