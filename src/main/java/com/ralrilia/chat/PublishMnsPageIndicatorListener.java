/*
 * Keeps PublishMnsActivity's page dots in step with a ViewPager. On each page selection, every
 * child of dotContainer is repainted: the selected one with d2 and the rest with d1. The scroll
 * callbacks are empty.
 */
package com.ralrilia.chat;

public final class PublishMnsPageIndicatorListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final PublishMnsActivity activity;

    public PublishMnsPageIndicatorListener(PublishMnsActivity publishMnsActivity) {
        this.activity = publishMnsActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        if (this != null) {
            // Assumes one dot per page, matched by index.
            int dotCount = this.activity.dotContainer.getChildCount();
            // Example: with 4 dots and position 2, child 2 gets d2 and children 0, 1 and 3 get d1.
            // A position past the last dot leaves every dot at d1.
            for (int i = 0; i < dotCount; i++) {
                if (position == i) {
                    this.activity.dotContainer.getChildAt(i).setBackgroundResource(R.drawable.d2);
                } else {
                    this.activity.dotContainer.getChildAt(i).setBackgroundResource(R.drawable.d1);
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }
}
