/*
 * Image-loading listener that fades an image in only on its first successful display. The static,
 * synchronized list of URLs is shared by every instance, so a URL already shown by any row appears
 * without animation afterwards.
 */
package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class DisplayedImageListener extends SimpleImageLoadingListener {
	/**
	 * Gains one entry for each distinct URL displayed and is never cleared here.
	 */
	static final List displayedUrls = Collections.synchronizedList(new LinkedList());

	private DisplayedImageListener() {
	}

	/**
	 * This constructor only delegates to the private one; the byte argument is unused.
	 */
	DisplayedImageListener(byte paramByte) {
		this();
	}

	public final void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
		// A null bitmap skips both the fade and the recording of the URL.
		if (paramBitmap != null) {
			ImageView localImageView = (ImageView) paramView;
			// fade in only the first time a given url is shown
			if (((displayedUrls.contains(paramString)) ? 0 : 1) != 0) {
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(localImageView, 500);
				displayedUrls.add(paramString);
			}
		}
	}

}
