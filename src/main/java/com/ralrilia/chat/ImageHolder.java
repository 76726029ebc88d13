/*
 * Keeps the avatar and arrow image views of one BackgroundAdapter row.
 */
package com.ralrilia.chat;

import android.widget.ImageView;

final class ImageHolder {

    ImageView avatar;
    ImageView arrow;
    final BackgroundAdapter owner;

    ImageHolder(BackgroundAdapter backgroundadapter) {
        owner = backgroundadapter;
    }
}
