/*
 * Fades in an image for 500 ms only the first time its URI finishes loading; later loads of the
 * same URI appear without animation. The URIs are kept in a static synchronized list shared by
 * every instance, and this code only ever adds to it.
 */
package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 淡入效果图片加载监听器
 */
final class FadeInImageListener extends SimpleImageLoadingListener {
    static final List displayedImages = Collections.synchronizedList(new LinkedList());

    FadeInImageListener() {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            // XOR with true negates contains, so firstDisplay is true only for a URI not yet
            // recorded.
            boolean firstDisplay = true ^ displayedImages.contains(imageUri);
            if (firstDisplay) {
                com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
