/*
 * Supplies a fixed list of prebuilt page views to a ViewPager, adding a page when the pager asks
 * for it and removing it when the page leaves range. Each page's key is the view itself.
 */
package com.ralrilia.chat;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public final class MainPagerAdapter
        extends PagerAdapter {
    final MainActivity activity;

    public List pageViews;

    public MainPagerAdapter(MainActivity mainactivity, List list) {
        activity = mainactivity;
        pageViews = list;
    }

    public final void destroyItem(View view, int i, Object object) {
        ((ViewPager) view).removeView((View) pageViews.get(i));
    }

    public final int getCount() {
        return pageViews.size();
    }

    public final Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) pageViews.get(i), 0);
        // Returning the view as the key lets isViewFromObject match pages by identity.
        return pageViews.get(i);
    }

    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
