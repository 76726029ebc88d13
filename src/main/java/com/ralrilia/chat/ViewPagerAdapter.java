/*
 * Pages the main screen over a fixed list of prebuilt views. Each page is the list's view itself,
 * added to the pager when needed and removed by position when destroyed.
 */
package com.ralrilia.chat;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends android.support.v4.view.PagerAdapter
{

	final ForgedMainActivity activity;
	
	public List views;

    public ViewPagerAdapter( ForgedMainActivity act, List v)
    {
    	this.activity = act;
        this.views = v;
    }

    public void destroyItem(View v, int position, Object object)
    {
        ( (ViewPager) v ).removeView( (View) views.get(position) );
    }

    public boolean isViewFromObject(View v, Object arg1)
    {
        return v == arg1;
    }

    public int getCount()
    {
        return views.size();
    }

    public Object instantiateItem(View v, int position)
    {
        ( (ViewPager) v ).addView( (View) views.get(position), 0 );
        // Returning the view itself lets isViewFromObject match pages by identity.
        return views.get(position);
    }
}
