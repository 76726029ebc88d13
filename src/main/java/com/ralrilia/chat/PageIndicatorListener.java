/*
 * Marks which page of a ViewPager is selected by giving its indicator dot in the activity's
 * pageIndicatorLayout a different background.
 */
package com.ralrilia.chat;

public final class PageIndicatorListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final MyRepliesListActivity activity;
    
	public PageIndicatorListener(MyRepliesListActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onPageScrollStateChanged(int arg0) {
    }

	@Override
	public final void onPageScrolled(int position, float arg1, int offsetPixels) {
		
	}

	@Override
	public final void onPageSelected(int position) {
		if (this != null) {
			// Highlight the indicator dot of the selected page
			int count = this.activity.pageIndicatorLayout.getChildCount();
			// With 3 dots and position 1, child 1 gets page_1 and children 0 and 2 get page.
			for (int i = 0; i < count; i++) {
				if (position == i) {
					this.activity.pageIndicatorLayout.getChildAt(i).setBackgroundResource(
							R.drawable.page_1);
				} else {
					this.activity.pageIndicatorLayout.getChildAt(i).setBackgroundResource(
							R.drawable.page);
				}
			}
		}

	}
}
