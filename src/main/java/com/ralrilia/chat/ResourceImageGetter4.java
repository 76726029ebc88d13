/*
 * Resolves an HTML image source given as a decimal resource id into that drawable, sized to a 20
 * dp square. A non-numeric source throws NumberFormatException.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class ResourceImageGetter4 implements Html.ImageGetter {

	ResourceImageGetter4(MyMindListActivity arg) {
		activity = arg;
	}

	final MyMindListActivity activity;

	public final Drawable getDrawable(String paramAnonymousString) {
		int i = Integer.parseInt(paramAnonymousString);
		Drawable localDrawable = activity.context.getResources().getDrawable(i);
		localDrawable.setBounds(0, 0, AppUtils.dpToPx(activity, 20f),
				AppUtils.dpToPx(activity, 20f));
		return localDrawable;
	}

}
