package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.f.c;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// 图片首次加载完成时播放渐显动画
final class ImageLoadListener extends c {
	
	/**
	 * Shared by all instances and synchronized for callbacks from several threads. The list only
	 * grows, so each URL fades in only on its first display in the process.
	 */
	static final List displayedUrls = Collections.synchronizedList(new LinkedList());

	@Override
	public final void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(imageUri);
			if (firstDisplay) {
				// Fades the image in over 500 ms.
				com.a.a.b.c.b_2.a(imageView, 500);
				displayedUrls.add(imageUri);
			}
		}
	}
}
