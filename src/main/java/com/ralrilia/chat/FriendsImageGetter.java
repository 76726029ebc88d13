/*
 * Supplies inline images for Html-rendered text. Each img source is treated as a drawable resource
 * id and sized to a 20dp square.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;

import com.cx.ralrilia.util.AppUtils;

final class FriendsImageGetter implements android.text.Html.ImageGetter {

    FriendsImageGetter(FriendsAdapter parent0) {
        adapter = parent0;
    }

    @Override
    public final Drawable getDrawable(String s) {
        // A source that is not a decimal integer makes parseInt throw, and nothing here catches
        // it.
        int i = Integer.parseInt(s);
        Drawable drawable = adapter.activity.getResources()
                .getDrawable(i);
        // Drawables start with empty bounds, so without this call the image would not be drawn.
        drawable.setBounds(0, 0, AppUtils.dpToPx(
                adapter.activity, 20.0F), AppUtils.dpToPx(
                adapter.activity, 20.0F));
        return drawable;
    }

    final FriendsAdapter adapter;
}
