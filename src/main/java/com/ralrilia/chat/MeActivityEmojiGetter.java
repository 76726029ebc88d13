/*
 * Resolves img tags in Html-rendered text by reading each src as a decimal drawable resource id
 * and sizing the drawable to a 15 dp square so it sits inline with the text.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class MeActivityEmojiGetter implements Html.ImageGetter {
    final MeActivity activity;

    MeActivityEmojiGetter(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // A src that is not a whole number throws NumberFormatException.
        int id = Integer.parseInt(source);
        Drawable drawable = activity.context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, AppUtils.dpToPx(activity, 15.0F), AppUtils.dpToPx(activity, 15.0F));
        return drawable;
    }
}
