/*
 * Supplies emoticon drawables to Html.fromHtml in the conversation list. Each img source is read
 * as a decimal drawable resource id, and the drawable is returned sized to 20 by 20 dp.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class IconImageGetter implements Html.ImageGetter {
	
    IconImageGetter(NewConversationActivity conversationActivityNew) {
    	activity = conversationActivityNew;
    }

    public final Drawable getDrawable(String source) {
        // A non-numeric source throws NumberFormatException out of getDrawable.
        int id = Integer.parseInt(source);
        Drawable d = activity.context.getResources().getDrawable(id);
        d.setBounds(0, 0, AppUtils.dpToPx(activity.context, 20f), AppUtils.dpToPx(activity.context, 20f));
        return d;
    }
    
    final NewConversationActivity activity;
}
