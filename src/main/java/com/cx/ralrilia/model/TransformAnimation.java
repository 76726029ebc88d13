/*
 * Drives one zoom frame by frame: the caller passes each frame's elapsed time to update. The first
 * call records the view's scale and image position and fixes the end position. Every call
 * interpolates linearly, reports through the TransformListener, and returns false once 200 ms have
 * passed. reset must run before the object is reused, or the next update starts already finished.
 */
package com.cx.ralrilia.model;

/**
 * Zoom animation: over 200 ms the scale goes from the view's scale to that scale times the target
 * scale. Zooming in keeps the point under the pivot in place; zooming out moves the image back to
 * the view centre.
 */
public class TransformAnimation implements GestureAnimation {
    private static final long DURATION = 200;
    private float pivotX;
    private float pivotY;
    private float targetScale = 1.0f;
    private TransformListener listener;
    private boolean started;
    private long elapsed;
    private float startScale, startX, startY, endX, endY;

    @Override
    public boolean update(GestureImageView view, long deltaT) {
        if (!started) {
            started = true;
            startScale = view.getScale();
            startX = view.getImageX();
            startY = view.getImageY();
            if (targetScale > 1.0f) {
                // Example: startX 100, pivotX 200 and target 2 give endX = 200 + (100 - 200) * 2 =
                // 0, so the point under the pivot stays put while the image doubles.
                endX = pivotX + (startX - pivotX) * targetScale;
                endY = pivotY + (startY - pivotY) * targetScale;
            } else {
                endX = view.getCenterX();
                endY = view.getCenterY();
            }
        }
        elapsed += deltaT;
        // At 100 ms the ratio is 0.5, so a start scale of 2 with target 2 reports 3. The cap at 1
        // stops overshoot when frames arrive late.
        float ratio = Math.min(1.0f, (float) elapsed / DURATION);
        if (listener != null) {
            listener.onTransform(startScale + (startScale * targetScale - startScale) * ratio,
                    startX + (endX - startX) * ratio, startY + (endY - startY) * ratio);
            if (ratio >= 1.0f) {
                listener.onFinish();
            }
        }
        return ratio < 1.0f;
    }

    public void reset() {
        started = false;
        elapsed = 0;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    /**
     * The scale to reach, as a multiple of the view's scale when the animation starts.
     */
    public void setTargetScale(float targetScale) {
        this.targetScale = targetScale;
    }

    public void setListener(TransformListener listener) {
        this.listener = listener;
    }
}
