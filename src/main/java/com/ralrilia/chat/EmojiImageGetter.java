/*
 * Resolves img sources in comment HTML into emoji drawables for CommentAdapter's rows.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class EmojiImageGetter implements Html.ImageGetter {
    final CommentAdapter adapter;

    EmojiImageGetter(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String carifier) {
        // The source must be a decimal resource id; anything else throws NumberFormatException
        // inside Html.fromHtml. The drawable is then bounded to a 20dp square.
        int id = Integer.parseInt(carifier);
        final Drawable drawable = adapter.activity.context.getResources()
                .getDrawable(id);
        drawable.setBounds(0, 0, AppUtils
                .dpToPx(adapter.activity, 20f), AppUtils
                .dpToPx(adapter.activity, 20f));
        return drawable;
    }

}
