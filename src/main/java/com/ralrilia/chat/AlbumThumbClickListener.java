/*
 * Opens ShowAlbumBigPic at the tapped thumbnail. The index comes from the view's tag, and the
 * activity's imageItems go as "picList" in a Catalog that also replaces topicSummary.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Catalog;

/** 
 * 
 * 说明： 相册缩略图
 */
final class AlbumThumbClickListener implements View.OnClickListener {

	AlbumThumbClickListener(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void onClick(View v) {
		// The bound view must carry an Integer tag, or the unboxing cast fails.
		int i = (Integer) v.getTag();
		Intent albumIntent = new Intent(activity, ShowAlbumBigPic.class);
		albumIntent.putExtra("position", i);
		activity.topicSummary = new Catalog();
		activity.topicSummary.setItems(activity.imageItems);
		albumIntent.putExtra("picList", activity.topicSummary);
		activity.startActivity(albumIntent);
	}

	final TopicDetailActivity activity;
}
