/*
 * ScrollView that lets its single child be dragged past the top or bottom edge and springs it back
 * on release. While the scroll offset is 0 or at its maximum, each move shifts the child by laying
 * it out again, after its rest bounds are saved in originalRect. On ACTION_UP a 200 ms slide plays
 * and the saved bounds are restored. Interception is declined when horizontal travel exceeds
 * vertical travel.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * @description: scrollview
 */
public class AbScrollView extends ScrollView {

	private float totalDeltaY = 0, totalDeltaX = 0;
	private float interceptLastX, interceptLastY;

	private float lastTouchY = -1;
	private View contentView;

	private Rect originalRect = new Rect();

	public AbScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			// ScrollView中只能有一个直接子View
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.onTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// 回滚动画，从当前位置到原始位置
			if (!originalRect.isEmpty()) {
				// The layout is restored right after the animation starts, so the child is already
				// back at its rest bounds and the animation only draws the slide.
				TranslateAnimation translateAnim = new TranslateAnimation(
						0, 0,
						contentView.getTop(), originalRect.top);
				translateAnim.setDuration(200);
				contentView.startAnimation(translateAnim);

				contentView.layout(originalRect.left, originalRect.top,
						originalRect.right, originalRect.bottom);
				originalRect.setEmpty();
			}

			lastTouchY = -1;
			break;
		case MotionEvent.ACTION_MOVE:

			float curTouchY = ev.getY();
			// A positive dy means the finger moved up. The base class scrolls the view; at an edge
			// dy shifts the content.
			int dy = (int) ((lastTouchY == -1 ? curTouchY : lastTouchY) - curTouchY);

			lastTouchY = curTouchY;

			// Example: a child 1500 px tall in a 1000 px view gives 500, so edge dragging applies
			// at scroll offsets 0 and 500.
			int maxTop = contentView.getMeasuredHeight() - getHeight();
			int curTop = getScrollY();
			// 判断是否滚动到顶部或者底部
			boolean needMove = (curTop == 0) || (curTop == maxTop);

			if (needMove) {
				if (originalRect.isEmpty()) {
					// 保存原始位置，用于之后的回滚移动
					originalRect.set(contentView.getLeft(), contentView.getTop(), 
							contentView.getRight(),	contentView.getBottom());
				}

				int newTop = (int) (contentView.getTop() - dy);
				// 通过调用layout函数直接移动contentview的位置
				contentView.layout(contentView.getLeft(), newTop , 
						contentView.getRight(), contentView.getBottom() - dy);
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDeltaY = 0;
			totalDeltaX = 0;
			interceptLastX = ev.getX();
			interceptLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 重要: 求出水平方向的总滑动距离
			float curX = ev.getX();
			float curY = ev.getY();
			// Absolute distances are summed, so back-and-forth motion counts; moves of (8,3) then
			// (4,2) give 12 against 5, and the child keeps the touch.
			totalDeltaX += Math.abs(curX - interceptLastX);
			totalDeltaY += Math.abs(curY - interceptLastY);
			interceptLastX = curX;
			interceptLastY = curY;
			// 水平滑动为主时不拦截
			if (totalDeltaX > totalDeltaY) {
				return false;
			}
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}
}
