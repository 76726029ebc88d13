/*
 * Holds the child views of one topic row so TopicAdapter.getView can fill them. A new holder is
 * made per row and kept on the activity as topicNotifier.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.view.MyHorizontalScrollView;

final class ViewHolder4 {
	
	ImageView avatar;
	
	TextView authorLabel;
	
	TextView textContent;
	
	LinearLayout imageContainer;
	
	LinearLayout recordContainer;
	
	TextView recordDuration;
	
	TextView distance;
	
	TextView commentCount;
	
	TextView viewCount;
	
	LinearLayout footerLayout;
	
	LinearLayout recordButton;
	
	ImageView badge;
	
	MyHorizontalScrollView imageScroll;
	
	TextView shareCount;
	
	RelativeLayout itemLayout;
	
	final TopicActivity activity;
	
	private ViewHolder4(TopicActivity topicActivity) {
		activity = topicActivity;
	}

	/**
	 * The byte argument is ignored; it only reaches the private constructor from inside the
	 * package.
	 */
	ViewHolder4(TopicActivity topicActivity, byte b) {
		this(topicActivity);
	}
}
