/*
 * Pages through ShowAlbumBigPic.picList in a ViewPager, with each page holding a zoomable
 * GestureImageView that the activity's image loader fills while a round progress bar tracks the
 * download. A tap on a page closes the activity, and a long press opens the picture options
 * through PicLongClickListener. The adapter is also the loader's progress listener, and it updates
 * the bar found in the loaded view's parent.
 */
package com.ralrilia.chat;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cx.ralrilia.model.GestureImageView;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.view.RoundProgressBar;

final class AlbumPagerAdapter extends android.support.v4.view.PagerAdapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
	final ShowAlbumBigPic activity;

	private AlbumPagerAdapter(ShowAlbumBigPic showAlbumBigPic) {
		super();
		activity = showAlbumBigPic;
	}

	/**
	 * The byte parameter only tells this constructor apart from the private one; its value is
	 * ignored.
	 */
	AlbumPagerAdapter(ShowAlbumBigPic showAlbumBigPic, byte b) {
		this(showAlbumBigPic);
	}

	@Override
	public final int getCount() {
		return activity.picList.size();
	}

	@Override
	public final Object instantiateItem(View view, int i) {
		View view1 = LayoutInflater.from(activity).inflate(R.layout.activity_show_big_headimg, null);
		FrameLayout framelayout = (FrameLayout) view1.findViewById(R.id.fl_showHeadImg);
		GestureImageView gestureimageview = new GestureImageView(activity);
		framelayout.addView(gestureimageview);
		// currentPic is overwritten by every page the pager builds, including neighbours it
		// creates ahead, so it names the last page built rather than the visible one.
		activity.currentPic = (Response) activity.picList.get(i);
		activity.imageLoader.displayImage(((Response) activity.picList.get(i)).getData(),
				gestureimageview, activity.displayOptions, null, this);
		// PicLongClickListener reads this Response tag and passes it to showPicOptionsDialog.
		gestureimageview.setTag(activity.currentPic);
		gestureimageview.setOnLongClickListener(new PicLongClickListener(this));
		gestureimageview.setOnClickListener(new PicFinishClickListener(this));
		((ViewPager) view).addView(view1, 0);
		return view1;
	}

	// image download progress: current bytes i of total j
	@Override
	public final void onProgressUpdate(String imageUri, View view, int i, int j) {
		// Percent as a float: 512 of 2048 bytes gives 25.0, so the bar shows 25.
		float f = (float) i / j * 100.0F;
		// The bar is looked up in the image view's parent, which is the page's FrameLayout from
		// instantiateItem.
		RoundProgressBar roundprogressbar = (RoundProgressBar) ((View) view
				.getParent()).findViewById(R.id.pb_loading);
		roundprogressbar.setVisibility(View.VISIBLE);
		roundprogressbar.setProgress((int) (f));
		// The bar is hidden only at exactly 100, which happens when i equals j.
		if (f == 100.0F) {
			roundprogressbar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		((ViewPager) viewgroup).removeView((View) obj);
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		// A page matches its key object because instantiateItem(View, int) returns the page view itself.
		return view.equals(obj);
	}

}
