/*
 * FlingAnimator calls this once per update with that frame's movement, and DragOffsetListener
 * implements it.
 */
package com.cx.ralrilia.model;

/**
 * 定义动画每个frame的相对偏移距离
 *
 */
public interface OffsetListener {
    void onOffset(float deltaX, float deltaY);
}
