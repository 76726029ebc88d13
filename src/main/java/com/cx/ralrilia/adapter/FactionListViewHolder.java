/*
 * Groups the icon, name, count, description and container views of one chat-room row.
 * FactionListAdapter creates a new holder for each row it inflates.
 */
package com.cx.ralrilia.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FactionListViewHolder {
	ImageView avatar;

	TextView nameText;

	TextView countText;

	TextView detailText;
	
	LinearLayout container;
	
	final FactionListAdapter owner;
	
	FactionListViewHolder(FactionListAdapter adapter) {
		owner = adapter;
	}

}
