/*
 * Callback fed on every zoom frame with the scale and centre, then told when the zoom ends.
 */
package com.cx.ralrilia.model;

/**
 * Receives each frame of a TransformAnimation: the scale and the image centre, then the end.
 */
public interface TransformListener {
    void onTransform(float scale, float x, float y);

    void onFinish();
}
