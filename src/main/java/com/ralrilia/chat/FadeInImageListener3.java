/*
 * Image-loading callback that fades an image in over 500 ms only the first time its uri finishes
 * loading. Later loads of the same uri appear without animation.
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

final class FadeInImageListener3 extends SimpleImageLoadingListener {
	
	/**
	 * The list is static and synchronized, so every instance and every loader thread shares one
	 * record of shown uris, and it lasts as long as the class is loaded.
	 */
	static final List shownUris = Collections.synchronizedList(new LinkedList());

	private FadeInImageListener3() {
	}

	/**
	 * The byte argument is ignored; it only reaches the private constructor from inside the
	 * package.
	 */
	FadeInImageListener3(byte b) {
		this();
	}

	// Fades an image in only the first time its uri is shown.
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// A failed load (null bitmap) neither animates nor marks the uri as shown.
		if (bitmap != null) {
			ImageView imageView = (ImageView) view;
			boolean bool = !shownUris.contains(imageUri);
			if (bool) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				shownUris.add(imageUri);
			}
		}
	}
}
