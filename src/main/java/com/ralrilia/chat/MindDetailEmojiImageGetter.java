/*
 * Turns each Html img source into a drawable by reading the source as a decimal resource id and
 * loading it from activity.context. Each drawable is bounded to a 20dp square, so the emoji sit
 * inline with the rendered text.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

/**
 * Resolves Html image sources that are resource ids as decimal strings into 20dp square drawables.
 */
final class MindDetailEmojiImageGetter implements Html.ImageGetter {
	final MindDetailActivity activity;

	MindDetailEmojiImageGetter(
			final MindDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final Drawable getDrawable(final String source) {
		// A source that is not an integer throws NumberFormatException.
		final int id = Integer.parseInt(source);
		final Drawable d = activity.context.getResources()
				.getDrawable(id);
		// Bounds must be set here, because a drawable with no bounds has zero size and draws
		// nothing inside the Html text.
		d.setBounds(0, 0,
				AppUtils.dpToPx(activity.context, 20),
				AppUtils.dpToPx(activity.context, 20));
		return d;
	}
}
