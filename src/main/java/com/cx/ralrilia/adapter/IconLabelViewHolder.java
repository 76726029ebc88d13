/*
 * Caches the icon and label views of one EmojiItem row, so that IconLabelAdapter can rebind
 * recycled rows.
 */
package com.cx.ralrilia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IconLabelViewHolder  {

	ImageView avatar;

	TextView label;
	
	final IconLabelAdapter owner;

	IconLabelViewHolder(IconLabelAdapter adapter) {
		super();
		owner = adapter;
	}

}
