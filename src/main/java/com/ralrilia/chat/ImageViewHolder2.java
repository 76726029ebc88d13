/*
 * Holds a single ImageView reference that callers fill and read directly.
 */
package com.ralrilia.chat;

import android.widget.ImageView;

final class ImageViewHolder2
{
  ImageView imageView;
}
