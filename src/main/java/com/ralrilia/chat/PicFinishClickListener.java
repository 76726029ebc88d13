package com.ralrilia.chat;

import android.view.View;

final class ShowAlbumBigPic$AlbumPagerAdapter$PicFinishClickListener implements
		android.view.View.OnClickListener {
	final ShowAlbumBigPic$AlbumPagerAdapter adapter;

	ShowAlbumBigPic$AlbumPagerAdapter$PicFinishClickListener(
			ShowAlbumBigPic$AlbumPagerAdapter albumPagerAdapter) {
		adapter = albumPagerAdapter;
	}

	@Override
	public final void onClick(View view) {
		// A single tap anywhere on the photo closes the viewer.
		adapter.activity.finish();
	}
}
