/*
 * Callback through which a move animation reports each new image position as an x and y pair.
 */
package com.cx.ralrilia.model;

/**
 * Receives each new image position of a MoveAnimation.
 */
public interface PositionListener {
    void onPositionChanged(float x, float y);
}
