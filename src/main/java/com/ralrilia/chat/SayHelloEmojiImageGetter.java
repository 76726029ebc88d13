/*
 * Renders emoji on the say-hello screen. Each img src is parsed as a drawable resource id and
 * loaded through the activity's resources. The drawable is bounded to 20 dp on both sides,
 * converted to pixels with AppUtils.dpToPx. That is smaller than the 25 dp spans the emoji grid
 * inserts.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

/**
 * Resolves emoji img sources, which are numeric resource ids, into 20 dp square drawables.
 */
final class SayHelloEmojiImageGetter implements Html.ImageGetter {
	SayHelloEmojiImageGetter(SayHelloActvity activity) {
		this.activity = activity;
	}

	@Override
	public final Drawable getDrawable(String source) {
		int i = Integer.parseInt(source);
		Drawable drawable = this.activity.getResources().getDrawable(i);
		drawable.setBounds(0, 0, AppUtils.dpToPx(this.activity, 20.0F),
				AppUtils.dpToPx(this.activity, 20.0F));
		return drawable;
	}

	final SayHelloActvity activity;
}
