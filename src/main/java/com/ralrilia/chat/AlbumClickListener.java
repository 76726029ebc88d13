/*
 * Opens the full-size picture viewer for a row's images, starting at the picture that was tapped.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Catalog;

import java.util.List;

final class AlbumClickListener implements View.OnClickListener {

	AlbumClickListener(MindListAdapter arg, Catalog paramCatalog, List paramList) {
		adapter = arg;
		albumModel = paramCatalog;
		urls = paramList;
	}

	final MindListAdapter adapter;

	private final Catalog albumModel;

	private final List urls;

	public final void onClick(View view) {
		// The tapped ImageView's tag is its index in the row's image list, set when
		// MindListAdapter built the row.
		int i = (Integer) view.getTag();
		Intent localIntent = new Intent(adapter.activity, ShowAlbumBigPic.class);
		localIntent.putExtra("position", i);
		// The items are attached at click time, so the viewer gets every entry the adapter had
		// added to this shared list by then.
		albumModel.setItems(urls);
		localIntent.putExtra("picList", albumModel);
		adapter.activity.startActivity(localIntent);
	}
}
