package com.ralrilia.chat;

import android.view.View;

public final class TabClickListener2
        implements android.view.View.OnClickListener {
    final MainActivity activity;
    private int index;

    public TabClickListener2(MainActivity mainactivity, int i) {
        index = 0;
        activity = mainactivity;
        index = i;
    }

    public final void onClick(View view) {
        // The tab index given at construction selects the page.
        activity.viewPager.setCurrentItem(index);
    }
}
