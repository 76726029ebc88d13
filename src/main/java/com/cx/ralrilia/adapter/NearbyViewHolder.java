/*
 * Holds the avatar, name, time, detail and distance views of one nearby-user row.
 * NearbyUserAdapter stores it as the row's tag.
 */
package com.cx.ralrilia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NearbyViewHolder {
	ImageView avatar;

	TextView nameView;

	TextView timeView;

	TextView detailView;

	TextView distanceView;
	
	final NearbyUserAdapter owner;

	NearbyViewHolder(NearbyUserAdapter adapter) {
		super();
		owner = adapter;
	}

}
