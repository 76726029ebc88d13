/*
 * Fades avatar images in the first time each URL loads, using a 500 ms animation, and records the
 * URL in a static list. Later loads of the same URL, from any instance, find it in the list and
 * are shown without animation. A load that completes with a null bitmap records nothing, so the
 * next successful load still fades in.
 */
package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fades each image in only on its first successful load; a URL loaded again appears without
 * animation.
 */
final class SayHelloFadeInImageListener extends SimpleImageLoadingListener {
	/**
	 * Shared by all instances and never cleared, so it lasts for the whole process.
	 */
	static final List displayedUris = Collections.synchronizedList(new LinkedList());

	@Override
	public final void onLoadingComplete(String url, View view, Bitmap mbBitmap) {
		if (mbBitmap != null) {
			// The view is cast without a check, so this listener may only be given ImageViews.
			ImageView imageView = (ImageView) view;
			boolean bln = !displayedUris.contains(url);
			if (bln) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedUris.add(url);
			}
		}
	}
}
