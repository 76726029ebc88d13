/*
 * Plain holder of view references for one conversation row, covering status, content, footer,
 * image and reply sections and a horizontal scroll view. Nothing is assigned here, so each field
 * stays null until set from outside.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.view.MyHorizontalScrollView;

final class ConversationItemViewHolder {
	LinearLayout statusLayout;
    ImageView badgeView;
    ImageView avatarView;
    TextView titleText;
    TextView subtitleText;
    TextView timeView;
    ImageView arrowView;
    TextView nameView;
    ImageView flagView;
    TextView tagText;
    TextView extraText;
    TextView countView;
    TextView dateText;
    LinearLayout bottomLayout;
    LinearLayout contentLayout;
    LinearLayout footerLayout;
    ImageView imageView;
    RelativeLayout imageLayout;
    LinearLayout replyLayout;
    TextView replyText;
	MyHorizontalScrollView scrollView;
}
