/*
 * Opens MindDetailActivity for a tapped topic row, leaving the row's count views and topic in
 * static fields of FirstActivity.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cx.ralrilia.model.Advertisement;

final class TopicClickListener2 implements View.OnClickListener{
	
	final TopicListAdapter adapter;
	
	TopicClickListener2( TopicListAdapter s ) {
		this.adapter = s;
	}
	
	@Override
	public void onClick(View v) {
		// The count views of the clicked row, beside its container.
		FirstActivity.headerTitle = (TextView) ((View) v.getParent()).findViewById(R.id.comment_count);
		FirstActivity.headerSubtitle = (TextView) ((View) v.getParent()).findViewById(R.id.praise_count);
		// The container's tag is the row's Advertisement, set by TopicListAdapter.
		FirstActivity.homeData = (Advertisement) v.getTag();
		
		Intent detailIntent = new Intent();
		detailIntent.setClass(adapter.activity, MindDetailActivity.class);
		detailIntent.putExtra("mindModel", FirstActivity.homeData);
		// The activity is started through the parent, so the result for request code 10086 goes to
		// the parent rather than to FirstActivity.
		adapter.activity.getParent().startActivityForResult(detailIntent, 10086);
	}
}
