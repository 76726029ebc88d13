/*
 * Supplies drawables for img tags in Html.fromHtml by treating the source as an integer resource
 * id and sizing the drawable to a 20dp square.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class ResourceImageGetter5 implements Html.ImageGetter {
    final RepliesAdapter adapter;

    ResourceImageGetter5(RepliesAdapter adapter) {
        this.adapter = adapter;
    }

    public final Drawable getDrawable(String source) {
        // A source that is not a decimal int throws NumberFormatException here.
        int id = Integer.parseInt(source);
        Drawable d = adapter.activity.getResources()
                .getDrawable(id);
        // The bounds set the drawn size: a 20dp square, whatever the resource's own size.
        d.setBounds(0, 0, AppUtils.dpToPx(adapter.activity, 20),
                AppUtils.dpToPx(adapter.activity, 20));
        return d;
    }
}
