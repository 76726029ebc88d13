/*
 * Keeps the three tab labels and a sliding indicator in step with the ViewPager: on each page
 * selection it highlights the chosen label, disables the other two, and slides the indicator from
 * the previous tab's position to the new one. The previous tab is read from the activity's
 * tabIndex, which this method then overwrites, so tabIndex must hold the page shown before the
 * change.
 */
package com.ralrilia.chat;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.TranslateAnimation;

public final class TabPageChangeListener
        implements OnPageChangeListener {
    final MainActivity activity;

    public TabPageChangeListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onPageSelected(int i) {
        TranslateAnimation translateanimation = null;
        // j is one tab step, the tab width plus an offset on each side; k is two steps. With
        // tabOffset 10 and tabWidth 100, j is 120 and k is 240.
        int j = activity.tabOffset * 2 + activity.tabWidth;
        int k = j * 2;
        switch (i) {
            case 0:
                activity.tabOneLabel.setTextColor(activity.getResources().getColor(0x7f060097));
                activity.tabTwoLabel.setTextColor(activity.getResources().getColor(0x7f0600a0));
                activity.tabThreeLabel.setTextColor(activity.getResources().getColor(0x7f0600a0));
                activity.tabOneLabel.setEnabled(true);
                activity.tabTwoLabel.setEnabled(false);
                activity.tabThreeLabel.setEnabled(false);
                // Returning to page 0 animates to offset 0, while leaving page 0 starts from
                // tabOffset; from page 2 the move is 240 to 0 in the example above.
                if (activity.tabIndex == 1)
                    translateanimation = new TranslateAnimation(j, 0.0F, 0.0F, 0.0F);
                else if (activity.tabIndex == 2)
                    translateanimation = new TranslateAnimation(k, 0.0F, 0.0F, 0.0F);
                break;

            case 1:
                activity.tabTwoLabel.setTextColor(activity.getResources().getColor(0x7f060097));
                activity.tabOneLabel.setTextColor(activity.getResources().getColor(0x7f0600a0));
                activity.tabThreeLabel.setTextColor(activity.getResources().getColor(0x7f0600a0));
                activity.tabTwoLabel.setEnabled(true);
                activity.tabOneLabel.setEnabled(false);
                activity.tabThreeLabel.setEnabled(false);
                if (activity.tabIndex == 0) {
                    // Example: from page 0 to 1 the indicator moves from 10 to 120.
                    translateanimation = new TranslateAnimation(activity.tabOffset, j, 0.0F, 0.0F);
                } else if (activity.tabIndex == 2)
                    translateanimation = new TranslateAnimation(k, j, 0.0F, 0.0F);
                break;
            case 2:
                activity.tabThreeLabel.setTextColor(activity.getResources().getColor(0x7f060097));
                activity.tabTwoLabel.setTextColor(activity.getResources().getColor(0x7f0600a0));
                activity.tabOneLabel.setTextColor(activity.getResources().getColor(0x7f0600a0));
                activity.tabThreeLabel.setEnabled(true);
                activity.tabOneLabel.setEnabled(false);
                activity.tabTwoLabel.setEnabled(false);
                if (activity.tabIndex == 0)
                    translateanimation = new TranslateAnimation(activity.tabOffset, k, 0.0F, 0.0F);
                else if (activity.tabIndex == 1)
                    translateanimation = new TranslateAnimation(j, k, 0.0F, 0.0F);
                break;
        }
        // Updated before the animation starts so the next selection measures from this page.
        activity.tabIndex = i;
        // Fill-after keeps the indicator at its end offset after the 300 ms run instead of
        // snapping back to its layout position.
        translateanimation.setFillAfter(true);
        translateanimation.setDuration(300L);
        MainActivity.indicatorImage.startAnimation(translateanimation);
    }

    public final void onPageScrolled(int i, float f, int offsetPixels) {
    }

    public final void onPageScrollStateChanged(int i) {
    }
}
