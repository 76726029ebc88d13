/*
 * ViewPager meant to sit inside another scrollable view. On down and move, when it has more than
 * one child, it asks the parent not to intercept, so the parent cannot take over a swipe. An up
 * within 5 px of the down point counts as a tap: the child under it goes to the banner click
 * listener and the event is consumed. Every other event goes to ViewPager.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrilia.chat.FirstActivity;

/**
 * viewpage嵌套在其他可滑动控件内时的滑动冲突处理类
 */
public class InsideViewPage extends ViewPager {

	PointF downPoint = new PointF();
	OnBannerClickListener pageClickListener;

	public InsideViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InsideViewPage(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = event.getX();
			downPoint.y = event.getY();

			// 1、请求父id不拦截
			if (this.getChildCount() > 1)
				this.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 1、请求父id不拦截
			if (this.getChildCount() > 1)
				this.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			float length = PointF.length(event.getX() - downPoint.x, event.getY()
					- downPoint.y);

			// Example: down at (100,40) and up at (103,44) are exactly 5 px apart, so this is not
			// a tap.
			if (length < 5) {

				// The child is the page lying under the tap point.
				View currentImageView = null;
				// Pages sit side by side in scrolled coordinates, so scrollX is added: on the
				// second of two 720 px pages, a tap at x 100 maps to 820. If no child spans that
				// x, null is passed.
				float tapX = event.getX() + this.getScrollX();
				for (int i = 0; i < this.getChildCount(); i++) {
					View child = this.getChildAt(i);
					if (tapX >= child.getLeft() && tapX < child.getRight()) {
						currentImageView = child;
						break;
					}
				}

				if (pageClickListener != null) {
					pageClickListener.onBannerClick(currentImageView);
				}

				result = true;
				break;
			}

		}

		if (!result)
			result = super.onTouchEvent(event);

		return result;

	}

	public final void setPageClickListener(
			OnBannerClickListener pageClickListener) {
		this.pageClickListener = pageClickListener;
	}
}
