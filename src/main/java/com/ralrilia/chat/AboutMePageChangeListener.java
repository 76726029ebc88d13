/*
 * Keeps a row of indicator dots in step with a ViewPager. When a page is selected, each child view
 * of the activity's dotsContainer is restyled so that only the dot at the page's index looks
 * focused. Scroll callbacks do nothing.
 */
package com.ralrilia.chat;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public final class AboutMePageChangeListener implements OnPageChangeListener {
    final DetailAboutMeActivity activity;

    public AboutMePageChangeListener(DetailAboutMeActivity detailAboutMeActivity) {
        this.activity = detailAboutMeActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int value) {
    }

    @Override
    public final void onPageScrolled(int index, float offset, int offsetPixels) {
    }

    // Highlights the indicator dot of the selected page
    @Override
    public final void onPageSelected(int position) {
        if (this != null) {
            int childCount = this.activity.dotsContainer.getChildCount();

            // For example, with three dots and position 1, child 1 gets dot_focused and children 0
            // and 2 get dot_normal. A position past the last dot leaves every dot normal.
            for (int index = 0; index < childCount; ++index) {
                if (position == index) {
                    this.activity.dotsContainer.getChildAt(index).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    this.activity.dotsContainer.getChildAt(index).setBackgroundResource(R.drawable.dot_normal);
                }
            }
        }
    }
}
