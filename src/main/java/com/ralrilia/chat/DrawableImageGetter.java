/*
 * Resolves image sources in the HTML built for complaint text into drawables bounded to an 18dp
 * square.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class DrawableImageGetter implements Html.ImageGetter {
    final ComplaintAdapter adapter;

    DrawableImageGetter(ComplaintAdapter adapter) {
        this.adapter = adapter;
    }

    // the source is a drawable resource id written into the generated html
    public final Drawable getDrawable(String paramString) {
        // A source that is not an integer throws NumberFormatException, which is not caught here.
        int i = Integer.parseInt(paramString);
        Drawable drawable = adapter.activity.context.getResources().getDrawable(i);
        drawable.setBounds(0, 0, AppUtils.dpToPx(adapter.activity, 18.0F), AppUtils.dpToPx(adapter.activity, 18.0F));
        return drawable;
    }
}
