/*
 * Mirrors the ViewPager's selected page in MindDetailActivity's indicator row, where each child of
 * pageIndicatorLayout is one dot. On every selection the dot whose index equals the page gets the
 * highlighted drawable and every other dot gets the untouched one.
 */
package com.ralrilia.chat;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public final class IndicatorPageChangeListener implements OnPageChangeListener
{
	final MindDetailActivity activity;

	public IndicatorPageChangeListener(MindDetailActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public final void onPageScrollStateChanged(int viewId)
	{
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		if (this != null)
		{
			int pageIndex = activity.pageIndicatorLayout.getChildCount();
			// A position at or beyond the child count highlights no dot and resets all of them.
			for (int pageNumber = 0; pageNumber < pageIndex; pageNumber++)
			{
				if (position == pageNumber)
					activity.pageIndicatorLayout.getChildAt(pageNumber).setBackgroundResource(R.drawable.pageindicator_highlighted);
				else
					activity.pageIndicatorLayout.getChildAt(pageNumber).setBackgroundResource(R.drawable.pageindicator_untouched);
			}
		}
	}
}
