/*
 * Supplies the banner pages of FirstActivity's ad pager: each StringPair in the list becomes a
 * full-stretch ImageView loaded from its first string through the activity's image loader. The
 * page object returned is the view itself, so the pager matches pages by identity.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.ImageView;

import com.cx.ralrilia.model.StringPair;
import com.cx.ralrilia.view.InsideViewPage;

import java.util.List;

final class AdPagerAdapter extends android.support.v4.view.PagerAdapter {

	final FirstActivity activity;
	
	public List items;

	public AdPagerAdapter( FirstActivity act, List data) {
		this.activity = act;
		this.items = data;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Pages are removed from the container when the pager destroys them.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object object) {
		((InsideViewPage) arg0).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		ImageView imageView = new ImageView(activity);
		StringPair pair = (StringPair) items.get(arg1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The whole pair is kept on the view, so a click handler can read its second string from
		// it.
		imageView.setTag(pair);
		String url = pair.getFirst();
		activity.imageLoader.displayImage(url, imageView);

		((InsideViewPage) arg0).addView(imageView);

		return imageView;
	}
}
