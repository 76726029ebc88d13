/*
 * Supplies inline images for Html.fromHtml in OtherFileListAdapter rows: each img source is read
 * as a drawable resource id and returned with 18 by 18 dp bounds.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class OtherFileImageGetter2 implements Html.ImageGetter
{
    final OtherFileListAdapter adapter;

    OtherFileImageGetter2(OtherFileListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public Drawable getDrawable(String name)
    {
        // The source must be a decimal integer; any other text throws NumberFormatException.
        int resId = Integer.parseInt(name);

        Drawable drawable = this.adapter.activity.activity.getResources().getDrawable(resId);

        drawable.setBounds(0, 0, AppUtils.dpToPx(this.adapter.activity, 18), AppUtils.dpToPx(this.adapter.activity, 18));
        return drawable;
    }
}
