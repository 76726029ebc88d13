/*
 * Holds the view references of one topic row so TopicListAdapter can fill them; a new holder is
 * created for each row and stored on FirstActivity.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.view.MyHorizontalScrollView;

final class ViewHolder2 {

	RelativeLayout container;
	ImageView headIcon;
	TextView timeText;
	TextView titleText;
	ImageView praiseIcon;
	ImageView flagIcon;
	TextView commentCountText;
	TextView praiseCountText;
	TextView contentText;
	LinearLayout recordLayout;
	MyHorizontalScrollView imageScroll;
	LinearLayout imageLayout;
}
