/*
 * Opens ShowAlbumBigPic on the tapped picture, passing the tap position, the whole imageList
 * wrapped in a new Catalog, and an isDel flag of true.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.Catalog;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener{

	final MyAlbum activity;
	AlbumItemClickListener(MyAlbum activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent i = new Intent(activity, ShowAlbumBigPic.class);
		i.putExtra("position", position);
		activity.delList = new Catalog();
		activity.delList.setItems(activity.imageList);
		i.putExtra("picList", activity.delList);
		i.putExtra("isDel", true);
		// Started for a result under requestDelList so the reply comes back to MyAlbum.
		activity.startActivityForResult(i, activity.requestDelList);
	}
}
