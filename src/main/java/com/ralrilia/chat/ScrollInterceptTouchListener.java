/*
 * Asks commentListView not to intercept on each move, so a drag on this view stays with it;
 * returning true consumes every event.
 */
package com.ralrilia.chat;

import android.view.MotionEvent;
import android.view.View;

final class ScrollInterceptTouchListener implements View.OnTouchListener
{
	final MindDetailActivity activity;

	ScrollInterceptTouchListener(MindDetailActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			activity.commentListView.requestDisallowInterceptTouchEvent(true);
			break;
		}
		return true;
	}
}
