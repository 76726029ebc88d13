/*
 * Shows a fixed list of ready-made views in a ViewPager. It adds a view when its page is needed
 * and removes it when the page is dropped, and never rebuilds it.
 */
package com.cx.ralrilia.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages of prebuilt views, such as the emoticon grids of the input panels.
 */
public final class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
	private ArrayList views;

	public ImagePagerAdapter(ArrayList views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is the
		// match.
		return view == object;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) views.get(position));
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) views.get(position));
		return views.get(position);
	}
}
