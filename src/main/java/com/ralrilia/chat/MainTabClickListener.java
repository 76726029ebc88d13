/*
 * Switches MainActivity's ViewPager to the page index fixed when the listener is constructed.
 */
package com.ralrilia.chat;

import android.view.View;

public final class MainTabClickListener
        implements android.view.View.OnClickListener {
    final MainActivity activity;
    /**
     * The page index. ViewPager.setCurrentItem clamps values that are out of range.
     */
    private int index;

    public MainTabClickListener(MainActivity mainactivity, int i) {
        index = 0;
        activity = mainactivity;
        index = i;
    }

    public final void onClick(View view) {
        // The tab index given at construction selects the page.
        activity.viewPager.setCurrentItem(index);
    }
}
