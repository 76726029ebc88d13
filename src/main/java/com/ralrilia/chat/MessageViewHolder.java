/*
 * Holds the views of one message_item row, filled in by MessageListAdapter.getView; the stored
 * activity is not read here.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MessageViewHolder
{
	ImageView actionIcon;
	
	ImageView avatarView;
	
	LinearLayout contentLayout;
	
	TextView contentText;

	TextView nameView;
	
	LinearLayout voiceLayout;
	
	TextView voiceTimeText;
	
	ImageView voiceIcon;
	
	TextView timeView;
	
	final MindDetailActivity activity;
	
	MessageViewHolder(MindDetailActivity act)
	{
		super();
		activity = act;
	}
}
