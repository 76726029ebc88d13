package com.cx.ralrilia.model;

/**
 * One frame step of an animation run by GestureImageView.startAnimation.
 */
public interface GestureAnimation {
    /**
     * deltaT is the time in milliseconds since the previous frame. Returning false ends the
     * animation.
     */
    boolean update(GestureImageView view, long deltaT);
}
