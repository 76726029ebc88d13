/*
 * Html calls getDrawable once for each img tag in a comment. This getter parses the tag's source
 * as a drawable resource id and sizes the result to a 20dp square.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

/**
 * Resolves the img sources in comment HTML to 20dp drawables.
 */
final class TopicDetailEmojiImageGetter implements Html.ImageGetter {

	TopicDetailEmojiImageGetter(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Drawable getDrawable(String source) {
		// the source is a drawable resource id
		int id = Integer.parseInt(source);
		// A source that is not an integer throws from parseInt.
		Drawable d = activity.context.getResources().getDrawable(id);
		// A drawable's bounds start empty, so without this it would draw at no size. Both sides
		// use the same converted value, so every emoji stays square.
		d.setBounds(0, 0, AppUtils.dpToPx(activity.context, 20.0f),
				AppUtils.dpToPx(activity.context, 20.0f));
		return d;
	}

	final TopicDetailActivity activity;
}
