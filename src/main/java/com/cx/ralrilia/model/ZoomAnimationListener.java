/*
 * Passes each frame of the double-tap zoom to applyScale, skipping frames outside minScale and
 * maxScale. When the animation ends it clears animating, so touch input resumes, and runs
 * finishGesture to settle the result.
 */
package com.cx.ralrilia.model;

// 点击放大的动画监听器
final class ZoomAnimationListener implements TransformListener {
    final ImageGestureHandler handler;

    ZoomAnimationListener(ImageGestureHandler handler) { this.handler = handler; }

    @Override
    public final void onTransform(float scale, float x, float y) {
        if (scale <= handler.maxScale && scale >= handler.minScale) {
            handler.applyScale(scale, x, y);
        }
    }

    @Override
    public final void onFinish() {
        handler.animating = false;
        handler.finishGesture();
    }
}
