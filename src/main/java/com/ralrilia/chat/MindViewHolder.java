/*
 * Holds the views of one feelings row so MindListAdapter can fill them by name, together with the
 * owning activity. It has no behavior beyond storing them. The package-visible constructor takes
 * an unused byte and delegates to the private one.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.view.MyHorizontalScrollView;

final class MindViewHolder {

	private MindViewHolder(MyMindListActivity arg) {
		activity = arg;
	}

	RelativeLayout root;
	ImageView avatar;
	TextView time;
	TextView nickname;
	TextView content;
	LinearLayout recordContainer;
	TextView recordTime;
	LinearLayout recordLayout;
	MyHorizontalScrollView imageScroll;
	LinearLayout imageContainer;
	TextView title;
	ImageView flagIcon;
	ImageView moreButton;
	TextView hintText;
	ImageView albumIcon;
	LinearLayout thumbContainer;
	MyHorizontalScrollView thumbScroll;
	View divider;

	final MyMindListActivity activity;

	MindViewHolder(MyMindListActivity paramMyMindListActivity, byte paramByte) {
		this(paramMyMindListActivity);
	}

}
