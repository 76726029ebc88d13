/*
 * Supplies drawables for img tags when Html.fromHtml renders reply text. Each source must be a
 * decimal resource id, or parseInt throws, and the drawable is sized to 20dp square.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class ReplyImageGetter implements Html.ImageGetter {
	final MyRepliesAdapter adapter;
	
	ReplyImageGetter(MyRepliesAdapter adapter) {
		this.adapter = adapter;
	}

	public final Drawable getDrawable(String paramString) {
		int j = Integer.parseInt(paramString);
		Drawable localDrawable = this.adapter.activity.getResources().getDrawable(j);
		localDrawable.setBounds(0, 0, AppUtils.dpToPx(adapter.activity, 20.0F), AppUtils.dpToPx(adapter.activity, 20.0F));
		return localDrawable;
	}
}
