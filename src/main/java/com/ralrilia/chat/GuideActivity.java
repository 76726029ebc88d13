/*
 * Shows the introductory guide as five swipeable pages, all inflated up front and handed to
 * GuidePagerAdapter; the page-change callbacks are registered but do nothing.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.cx.ralrilia.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements
		android.support.v4.view.ViewPager.OnPageChangeListener {
	private List pages;
	private GuidePagerAdapter pageAdapter;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_ppages);
		MyApplication.getInstance().addActivity(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		this.pages = new ArrayList();
		// The pager shows views in list order, so guide_page3 appears second and guide_page2
		// third, whatever the layout names suggest.
		this.pages.add(inflater.inflate(R.layout.guide_page1, null));
		this.pages.add(inflater.inflate(R.layout.guide_page3, null));
		this.pages.add(inflater.inflate(R.layout.guide_page2, null));
		this.pages.add(inflater.inflate(R.layout.guide_page1a, null));
		this.pages.add(inflater.inflate(R.layout.guide_page1b, null));
		// The adapter gets the page list and this activity; the list is built completely before
		// the adapter is created.
		this.pageAdapter = new GuidePagerAdapter(this.pages, this);
		this.pager = ((ViewPager) findViewById(R.id.guidePages));
		this.pager.setAdapter(this.pageAdapter);
		this.pager.setOnPageChangeListener(this);
	}

	@Override
	public final void onPageScrollStateChanged(int paramInt) {

	}

	@Override
	public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

	}

	@Override
	public final void onPageSelected(int paramInt) {
	}
}
