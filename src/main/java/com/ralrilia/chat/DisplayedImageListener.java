package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.f.c;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class DisplayedImageListener extends c {
	/**
	 * Shared by all instances and synchronized because the image loader can call back from more
	 * than one thread.
	 */
	static final List displayedUrls = Collections.synchronizedList(new LinkedList());

	private DisplayedImageListener() {
	}

	DisplayedImageListener(byte paramByte) {
		this();
	}

	/**
	 * Called once loading is complete; a null bitmap is ignored.
	 */
	public final void a(String paramString, View paramView, Bitmap paramBitmap) {
		if (paramBitmap != null) {
			ImageView localImageView = (ImageView) paramView;
			// fade in only the first time a given url is shown
			if (((displayedUrls.contains(paramString)) ? 0 : 1) != 0) {
				// 500 ms fade-in; later shows of the same url appear without animation.
				com.a.a.b.c.b_2.a(localImageView, 500);
				displayedUrls.add(paramString);
			}
		}
	}

}
