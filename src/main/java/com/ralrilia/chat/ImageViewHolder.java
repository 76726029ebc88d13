/*
 * Holds the picture ImageView of a grid cell and is stored as the cell's tag by ImageGridAdapter.
 */
package com.ralrilia.chat;

import android.widget.ImageView;

final class ImageViewHolder {
    ImageView image;
}
