/*
 * Holds the single image view of an ImageAdapter cell; it is kept as the cell's tag.
 */
package com.ralrilia.chat;

import android.widget.ImageView;

final class ImageHolder2 {
	ImageView image;
}
