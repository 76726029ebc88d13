/*
 * Opens ShowAlbumBigPic at the tapped image: the view's tag gives the index, and the activity's
 * imageItems are wrapped in a new Catalog, stored in topicSummary and passed as "picList".
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Catalog;

/** 
 * 
 * 说明： 相册图片点击监听
 */
final class AlbumPhotoClickListener implements View.OnClickListener {

	AlbumPhotoClickListener(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold an Integer index; a missing tag fails when it is unboxed.
		int position = (Integer) v.getTag();
		Intent imageIntent = new Intent(activity, ShowAlbumBigPic.class);
		imageIntent.putExtra("position", position);
		activity.topicSummary = new Catalog();
		activity.topicSummary.setItems(activity.imageItems);
		imageIntent.putExtra("picList", activity.topicSummary);
		activity.startActivity(imageIntent);
	}

	final TopicDetailActivity activity;
}
