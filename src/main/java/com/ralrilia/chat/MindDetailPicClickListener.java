/*
 * Opens ShowAlbumBigPic when a picture view is clicked on the mind detail screen. Each click fills
 * the Catalog with the list given at construction and passes it with the tag position through the
 * "picList" and "position" extras.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Catalog;

import java.util.List;

/**
 * Opens the large picture viewer at the clicked position, with the item list put into the Catalog
 * first.
 */
final class MindDetailPicClickListener implements View.OnClickListener {
	final MindDetailActivity activity;
    private final Catalog picList;
    private final List pics;

    MindDetailPicClickListener(final MindDetailActivity mindDetailActivity, final Catalog picList, final List items) {
        activity = mindDetailActivity;
        this.picList = picList;
        pics = items;
    }

    @Override
    public final void onClick(final View v) {
		// The view tag must be an Integer position.
		int position = (Integer) v.getTag();
        Intent intent = new Intent(activity, ShowAlbumBigPic.class);
        intent.putExtra("position", position);
        // The Catalog is refilled on every click, so the viewer always receives this listener's
        // own list.
        picList.setItems(pics);
        intent.putExtra("picList", picList);
        activity.startActivity(intent);
    }
}
