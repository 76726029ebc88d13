/*
 * Image loader listener that fades an image in only the first time its URI finishes loading. Later
 * loads of the same URI show without animation.
 */
package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// 图片首次加载完成时播放渐显动画
final class ImageLoadListener extends SimpleImageLoadingListener {
	
	/**
	 * Static, so the remembered URIs are shared by every instance for the life of the process.
	 * Entries are only ever added, and contains scans the whole list.
	 */
	static final List displayedUrls = Collections.synchronizedList(new LinkedList());

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(imageUri);
			if (firstDisplay) {
				// The fade lasts 500 ms.
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
				displayedUrls.add(imageUri);
			}
		}
	}
}
