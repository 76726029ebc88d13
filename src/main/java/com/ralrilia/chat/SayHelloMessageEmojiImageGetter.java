/*
 * Renders img tags in SayHelloMessageAdapter's message text. The src that the adapter wrote as a
 * resource id is parsed back. The drawable is loaded from the adapter's context and bounded to the
 * adapter's imageSize in both directions.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Turns an img src back into a drawable resource id; a non-numeric src throws
 * NumberFormatException.
 */
final class SayHelloMessageEmojiImageGetter implements Html.ImageGetter {
	final SayHelloMessageAdapter adapter;

	SayHelloMessageEmojiImageGetter(SayHelloMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final Drawable getDrawable(String param) {
		int id = Integer.parseInt(param);
		Drawable drawable = this.adapter.context.getResources().getDrawable(id);
		drawable.setBounds(0, 0, this.adapter.imageSize, this.adapter.imageSize);
		return drawable;
	}
}
