/*
 * Moves the view to each position the pan animation reports and redraws it right away.
 */
package com.cx.ralrilia.model;

// Pan动画监听器
final class PanAnimationListener implements PositionListener {
    final ImageGestureHandler handler;
    private final GestureImageView view;

    PanAnimationListener(ImageGestureHandler handler, GestureImageView view) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public final void onPositionChanged(float x, float y) {
        view.setPosition(x, y);
        view.redraw();
    }
}
