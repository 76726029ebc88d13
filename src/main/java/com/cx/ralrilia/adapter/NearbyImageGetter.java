/*
 * Acts as an Html.ImageGetter for NearbyUserAdapter's signature text. It parses each image source
 * as a drawable resource id and returns that drawable bounded to 20dp by 20dp. A non-numeric
 * source throws NumberFormatException.
 */
package com.cx.ralrilia.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class NearbyImageGetter implements Html.ImageGetter {
	NearbyImageGetter(NearbyUserAdapter adapter) {
		owner = adapter;
	}

	public final Drawable getDrawable(String source) {
		int id = Integer.parseInt(source);
		// 根据id从资源文件中获取图片对象
		Drawable d = owner.activity.getResources().getDrawable(id);
		d.setBounds(0, 0, AppUtils.dpToPx(owner.activity, 20f),
				AppUtils.dpToPx(owner.activity, 20f));
		return d;
	}

	final NearbyUserAdapter owner;
}
