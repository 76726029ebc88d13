/*
 * Handles taps for ImageGestureHandler. A double tap starts a zoom animation, choosing its target
 * and pivot from the landscape flag, the orientation value and the scaled size compared with the
 * handler's thresholds. A confirmed single tap and a long press go to the click and long-click
 * listeners, with the image view as argument.
 */
package com.cx.ralrilia.model;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImageGestureHandler handler;
    private final GestureImageView view;

    TapGestureListener(ImageGestureHandler handler, GestureImageView view) {
        this.handler = handler;
        this.view = view;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        float newScale;
        // Set before the animation starts, so onTouch ignores input until
        // ZoomAnimationListener.onFinish clears the flag; reset drops the previous run's state.
        handler.animating = true;
        handler.zoomAnimator.reset();
        // 根据图像方向和当前尺寸选择目标缩放比例与缩放中心
        if (handler.view.isLandscape()) {
            // An orientation value of 1 selects the branches that test scaled width against
            // horizontalThreshold; any other value selects the height-based ones.
            if (handler.view.getOrientation() == 1) {
                if (handler.view.getScaledWidth() < handler.horizontalThreshold) {
                    // The target is fillScale divided by the current scale, for example 2 / 0.5 =
                    // 4. The pivot follows the tap horizontally and stays at the view's vertical
                    // center.
                    newScale = handler.fillScale / handler.scale;
                    handler.zoomAnimator.setPivotX(event.getX());
                    handler.zoomAnimator.setPivotY(handler.view.getCenterY());
                } else {
                    newScale = handler.fitScale / handler.scale;
                    handler.zoomAnimator.setPivotX(handler.view.getCenterX());
                    handler.zoomAnimator.setPivotY(handler.view.getCenterY());
                }
            } else {
                if (handler.view.getScaledHeight() == handler.verticalThreshold) {
                    // Taken only when the scaled height equals the threshold exactly: four times
                    // the current scale around the tapped point, so a scale of 1.25 gives 5.
                    newScale = handler.scale * 4.0f;
                    handler.zoomAnimator.setPivotX(event.getX());
                    handler.zoomAnimator.setPivotY(event.getY());
                } else if (handler.view.getScaledHeight() < handler.verticalThreshold) {
                    newScale = handler.fitScale / handler.scale;
                    handler.zoomAnimator.setPivotX(handler.view.getCenterX());
                    handler.zoomAnimator.setPivotY(event.getY());
                } else {
                    newScale = handler.fitScale / handler.scale;
                    handler.zoomAnimator.setPivotX(handler.view.getCenterX());
                    handler.zoomAnimator.setPivotY(handler.view.getCenterY());
                }
            }
        } else {
            if (handler.view.getOrientation() == 1) {
                if (handler.view.getScaledWidth() == handler.horizontalThreshold) {
                    newScale = handler.scale * 4.0f;
                    handler.zoomAnimator.setPivotX(event.getX());
                    handler.zoomAnimator.setPivotY(event.getY());
                } else if (handler.view.getScaledWidth() < handler.horizontalThreshold) {
                    newScale = handler.fillScale / handler.scale;
                    handler.zoomAnimator.setPivotX(event.getX());
                    handler.zoomAnimator.setPivotY(handler.view.getCenterY());
                } else {
                    newScale = handler.fillScale / handler.scale;
                    handler.zoomAnimator.setPivotX(handler.view.getCenterX());
                    handler.zoomAnimator.setPivotY(handler.view.getCenterY());
                }
            } else {
                if (handler.view.getScaledHeight() < handler.verticalThreshold) {
                    newScale = handler.fitScale / handler.scale;
                    handler.zoomAnimator.setPivotX(handler.view.getCenterX());
                    handler.zoomAnimator.setPivotY(event.getY());
                } else {
                    newScale = handler.fillScale / handler.scale;
                    handler.zoomAnimator.setPivotX(handler.view.getCenterX());
                    handler.zoomAnimator.setPivotY(handler.view.getCenterY());
                }
            }
        }
        // Every branch above assigns newScale, and this replaces the default target of 2 set by
        // the handler's constructor.
        handler.zoomAnimator.setTargetScale(newScale);
        handler.view.startAnimation(handler.zoomAnimator);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        if (handler.longClickListener != null) {
            handler.longClickListener.onLongClick(view);
        }
        super.onLongPress(event);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        boolean consumed = false;
        // Clicks are dropped while a zoom animation is running.
        if (!handler.animating && handler.clickListener != null) {
            handler.clickListener.onClick(view);
            consumed = true;
        }
        return consumed;
    }
}
