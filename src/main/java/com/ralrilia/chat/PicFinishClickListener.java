/*
 * A single tap on a pager image closes ShowAlbumBigPic through the adapter's activity reference.
 */
package com.ralrilia.chat;

import android.view.View;

final class PicFinishClickListener implements
		android.view.View.OnClickListener {
	final AlbumPagerAdapter adapter;

	PicFinishClickListener(
			AlbumPagerAdapter albumPagerAdapter) {
		adapter = albumPagerAdapter;
	}

	@Override
	public final void onClick(View view) {
		adapter.activity.finish();
	}
}
