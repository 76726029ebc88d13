/*
 * Turns an Html image source into a drawable for emoticons in text rows.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class ResourceImageGetter3 implements Html.ImageGetter {
    final MessageAdapter adapter;

    ResourceImageGetter3(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // The source must be a numeric resource id, else parseInt throws; the drawable is bounded
        // to an imageSize square, the icon_size_43 dimension in pixels.
        Drawable drawable = this.adapter.context.getResources().getDrawable(Integer.parseInt(source));
        drawable.setBounds(0, 0, this.adapter.imageSize, this.adapter.imageSize);
        return drawable;
    }
}
