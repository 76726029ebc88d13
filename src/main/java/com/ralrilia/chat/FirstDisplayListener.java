/*
 * Image-loader listener that runs a 500 ms fade-in when a URI finishes loading for the first time,
 * recording shown URIs in a process-wide synchronized list shared by every instance.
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

final class FirstDisplayListener extends SimpleImageLoadingListener {
	// fades an image in only the first time it is shown
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A failed load passes a null bitmap, so nothing is animated or recorded and that URI can
		// still fade in on a later load.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			if (displayedImages.contains(imageUri) ? false : true) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}

	/**
	 * Static, so the record outlives each listener instance; it only grows, gaining one entry per
	 * distinct URI shown.
	 */
	static final List displayedImages = Collections
			.synchronizedList(new LinkedList());
}
