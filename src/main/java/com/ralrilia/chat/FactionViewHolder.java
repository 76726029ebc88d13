/*
 * Holds the four views of one faction row so that FactionAdapter looks them up once and reuses
 * them when the row is recycled.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.TextView;

final class FactionViewHolder {
	final FactionAdapter adapter;

	private FactionViewHolder(FactionAdapter adapter) {
		this.adapter = adapter;
	}
	/**
	 * The byte argument is ignored; this constructor only makes the private one reachable within
	 * the package.
	 */
	FactionViewHolder(FactionAdapter adapter, byte b) {
		this(adapter);
	}

	ImageView coverImage; // 帮的图片
	TextView nameView; // 帮的名称
	TextView countView; // 帮的人数
	TextView descView; // 帮的通告
}
