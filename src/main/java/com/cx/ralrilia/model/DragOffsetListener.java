/*
 * Turns a fling into dragging. Each frame's offset from FlingAnimator is added to the handler's
 * touchPoint and passed to dragTo, which stores the new point there, so the offsets add up from
 * frame to frame.
 */
package com.cx.ralrilia.model;

// 拖拽的偏移监听器
final class DragOffsetListener implements OffsetListener {
    final ImageGestureHandler handler;

    DragOffsetListener(ImageGestureHandler handler) { this.handler = handler; }

    @Override
    public final void onOffset(float x, float y) {
        handler.dragTo(handler.touchPoint.x + x, handler.touchPoint.y + y);
    }
}
