/*
 * Resolves img sources in HTML rendered by OtherFileSimpleActivity: each source is parsed as a
 * drawable resource id and returned with 15 by 15 dp bounds.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class SimpleImageGetter implements Html.ImageGetter {
    final OtherFileSimpleActivity activity;

    SimpleImageGetter(OtherFileSimpleActivity activity)
    {
        this.activity = activity;
    }

    public Drawable getDrawable(String name)
    {
        // Any source that is not a decimal integer throws NumberFormatException.
        int resId = Integer.parseInt(name);

        Drawable drawable = this.activity.activity.getResources().getDrawable(resId);

        drawable.setBounds(0, 0, AppUtils.dpToPx(this.activity, 15), AppUtils.dpToPx(this.activity,  15));
        return drawable;
    }
}
