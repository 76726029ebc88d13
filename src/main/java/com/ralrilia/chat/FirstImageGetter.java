/*
 * Supplies inline images for Html text on the first screen, where each img source is a drawable
 * resource id written in decimal.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class FirstImageGetter implements Html.ImageGetter {
    final FirstActivity activity;

    FirstImageGetter(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // A source that is not a decimal number makes parseInt throw NumberFormatException.
        int id = Integer.parseInt(source);
        Drawable drawable = this.activity.context.getResources().getDrawable(id);
        // Sets the size the text layout gives the image: 20dp square, converted to pixels.
        drawable.setBounds(0, 0, AppUtils.dpToPx(this.activity.context, 20.0f), AppUtils.dpToPx(this.activity.context, 20.0f));
        return drawable;
    }
}
