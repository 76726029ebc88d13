/*
 * Returns drawables for img tags in profile-screen HTML, reading each source as a decimal resource
 * id and sizing it to 15 by 15 dp.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class OtherFileImageGetter implements Html.ImageGetter {
	
    OtherFileImageGetter(OtherFileActivity otherfileactivity) {
    	activity = otherfileactivity;
    }

    public final Drawable getDrawable(String source) {
        int id = Integer.parseInt(source);
        Drawable d = activity.activity.getResources().getDrawable(id);
        // Bounds must be set, or Html lays the drawable out with zero size.
        d.setBounds(0, 0, AppUtils.dpToPx(activity, 15f), AppUtils.dpToPx(activity, 15f));
        return d;
    }
    
    final OtherFileActivity activity;
}
