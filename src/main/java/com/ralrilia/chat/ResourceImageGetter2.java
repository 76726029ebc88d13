/*
 * Supplies drawables to Html.fromHtml: each img source is read as an integer resource id and
 * returned at 20 dp square.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class ResourceImageGetter2 implements Html.ImageGetter
{
    final DetailAboutMeActivity activity;

    ResourceImageGetter2(DetailAboutMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Drawable getDrawable(String source)
    {
    	// A source that is not an integer makes parseInt throw NumberFormatException.
    	int imgid = Integer.parseInt(source);
    	Drawable drawable = activity.context.getResources().getDrawable(imgid);
    	int size = AppUtils.dpToPx(activity, 20);
    	drawable.setBounds(0, 0, size, size);
    	return drawable;
    }
}
