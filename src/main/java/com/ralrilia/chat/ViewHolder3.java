/*
 * Holds the views of one topic row. OtherFileListAdapter.getView fills a new one for every row and
 * never stores it on the row, so it lasts only for that call.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cx.ralrilia.view.MyHorizontalScrollView;

final class  ViewHolder3
{
	TextView day;
	TextView dateText;
	TextView month;
	TextView countText;
	TextView nameText;
	TextView messageText;
	MyHorizontalScrollView imageScroll;
	LinearLayout imageContainer;
	LinearLayout recordContainer;
	TextView durationText;
	ImageView recordIcon;
	TextView deleteButton;
}
