/*
 * Passes each touch to the view's custom listener first and ignores its result. It then returns
 * what the gesture handler returns, so the custom listener can watch events but cannot consume
 * them.
 */
package com.cx.ralrilia.model;

import android.view.MotionEvent;
import android.view.View;

// 图像视图将触摸操作先转发到用户的触摸监听器，再交给手势处理器
final class TouchForwarder implements View.OnTouchListener {
    final GestureImageView view;

    TouchForwarder(GestureImageView view) { this.view = view; }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.view.customTouchListener != null) {
            this.view.customTouchListener.onTouch(v, event);
        }
        return this.view.gestureListener.onTouch(v, event);
    }
}
