/*
 * Opens ShowAlbumBigPic at the topic's first image. The activity's imageItems are wrapped in a new
 * Catalog, kept in topicSummary and passed as "picList", with "isDel" set to false.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Catalog;

/** 
 * 
 * 说明： 第一张图片点击
 */
final class FirstPhotoClickListener implements View.OnClickListener {

	FirstPhotoClickListener(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void onClick(View v) {
		Intent imageIntent = new Intent(activity, ShowAlbumBigPic.class);
		// The index is fixed at 0 because no view tag is read.
		imageIntent.putExtra("position", 0);
		activity.topicSummary = new Catalog();
		activity.topicSummary.setItems(activity.imageItems);
		imageIntent.putExtra("picList", activity.topicSummary);
		imageIntent.putExtra("isDel", false);
		activity.startActivity(imageIntent);
	}

	final TopicDetailActivity activity;
}
