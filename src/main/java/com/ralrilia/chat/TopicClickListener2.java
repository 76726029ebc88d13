package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Advertisement;

/**
 * Opens the topic detail screen for the row that was clicked.
 */
final class TopicClickListener2 implements View.OnClickListener{
	
	final TopicListAdapter adapter;
	
	TopicClickListener2( TopicListAdapter s ) {
		this.adapter = s;
	}
	
	@Override
	public void onClick(View v) {
		// These views come from the last row built, not necessarily the row that was clicked.
		FirstActivity.headerTitle = adapter.activity.pagerAdapter.commentCountText;
		FirstActivity.headerSubtitle = adapter.activity.pagerAdapter.praiseCountText;
		FirstActivity.homeData = (Advertisement) v.getTag();
		
		Intent detailIntent = new Intent();
		detailIntent.setClass(adapter.activity, MindDetailActivity.class);
		detailIntent.putExtra("mindModel", FirstActivity.homeData);
		// Launched via the parent activity so that the parent receives the result with request
		// code 10086.
		adapter.activity.getParent().startActivityForResult(detailIntent, 10086);
	}
}
