/*
 * A long press on a pager image opens the options dialog for the Response in the view's tag,
 * passing along the activity's canDelete flag.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.model.Response;

final class PicLongClickListener implements
		android.view.View.OnLongClickListener {
	final AlbumPagerAdapter adapter;

	PicLongClickListener(
			AlbumPagerAdapter albumPagerAdapter) {
		adapter = albumPagerAdapter;
	}

	@Override
	public final boolean onLongClick(View view) {
		adapter.activity.showPicOptionsDialog((Response) view.getTag(),
				adapter.activity.canDelete);
		// Returning false leaves the long press unconsumed, so the view may still handle it
		// further.
		return false;
	}
}
