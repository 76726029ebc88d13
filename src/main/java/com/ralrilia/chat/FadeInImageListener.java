package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.f.c;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 淡入效果图片加载监听器
 */
final class FadeInImageListener extends c {
    static final List displayedImages = Collections.synchronizedList(new LinkedList());

    FadeInImageListener() {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = true ^ displayedImages.contains(imageUri);
            if (firstDisplay) {
                com.a.a.b.c.b_2.a(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
