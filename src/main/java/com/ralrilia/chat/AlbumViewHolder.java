/*
 * Holds the image view of one album row so a recycled row skips findViewById.
 */
package com.ralrilia.chat;

import android.widget.ImageView;

final class AlbumViewHolder {
	final AlbumAdapter adapter;
	ImageView image;

	AlbumViewHolder(AlbumAdapter adapter)
	{
		this.adapter =adapter;
	}
}
