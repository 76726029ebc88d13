/*
 * Resolves img tags in Html-rendered text by reading each src as a decimal drawable resource id
 * and sizing the drawable to a 20 dp square, larger than MeActivity's 15 dp.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class MeActivityNewEmojiGetter implements Html.ImageGetter {
    final MeActivityNew activity;

    MeActivityNewEmojiGetter(MeActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // A src that is not a whole number throws NumberFormatException.
        int id = Integer.parseInt(source);
        Drawable drawable = activity.context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, AppUtils.dpToPx(activity, 20.0F), AppUtils.dpToPx(activity, 20.0F));
        return drawable;
    }
}
