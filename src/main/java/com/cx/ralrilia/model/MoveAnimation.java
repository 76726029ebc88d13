/*
 * Stores the PositionListener given to setListener, replacing any earlier one.
 */
package com.cx.ralrilia.model;

/**
 * Pan animation of a GestureImageView; its listener moves the image.
 */
public class MoveAnimation {
    private PositionListener listener;

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }
}
