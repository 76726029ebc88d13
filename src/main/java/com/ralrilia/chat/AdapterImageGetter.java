/*
 * Resolves img tags in message HTML to app drawables: the src attribute holds a numeric resource
 * id, loaded through the adapter's context and sized to a square of the adapter's emojiSize.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class AdapterImageGetter implements Html.ImageGetter {
	final MessageAdapter2 adapter;

	AdapterImageGetter(MessageAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final Drawable getDrawable(String source) {
		int i = Integer.parseInt(source);
		Drawable drawable = this.adapter.context.getResources()
				.getDrawable(i);
		drawable.setBounds(0, 0, this.adapter.emojiSize,
				this.adapter.emojiSize);
		return drawable;
	}
}
