/*
 * Feeds the activity's homeImageList to a grid, inflating item_show_grid cells with an 83dp square
 * picture and loading each image through the activity's imageLoader. getCount treats a null list
 * as empty. getView reuses cells through an ImageViewHolder kept in the view's tag.
 */
package com.ralrilia.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.util.AppUtils;

/**
 * Grid adapter over activity.homeImageList, each cell showing one image from a Response message.
 */
final class ImageGridAdapter extends BaseAdapter {
	final OtherFileActivity activity;

	ImageGridAdapter(OtherFileActivity otherFileActivity) {
		this.activity = otherFileActivity;
	}

	@Override
	public final int getCount() {
		return activity.homeImageList == null ? 0 : activity.homeImageList.size();
	}

	@Override
	public final Object getItem(int arg0) {
		// Not null-guarded like getCount; it expects a position below getCount.
		return activity.homeImageList.get(arg0);
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int arg0, View arg1, ViewGroup arg2) {
		ImageViewHolder holder = null;
		if (arg1 == null) {
			holder = new ImageViewHolder();
			arg1 = View.inflate(activity,
					R.layout.item_show_grid, null);
			holder.image = (ImageView) arg1.findViewById(R.id.picture);
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(AppUtils.dpToPx(activity,
					83.0F), AppUtils.dpToPx(activity, 83.0F));
			// Margins are given in dp and turned into pixels: cells 0 and 4 get 6 on the left and
			// the rest get 0, while all get 5 on top and bottom and 6 on the right.
			if (arg0 == 0 || arg0 == 4) {
				// 第0项和第4项另设左边距
				rp.setMargins(AppUtils.dpToPx(activity, 6.0F),
						AppUtils.dpToPx(activity, 5.0F),
						AppUtils.dpToPx(activity, 6.0F),
						AppUtils.dpToPx(activity, 5.0F));
			} else {
				rp.setMargins(0, AppUtils.dpToPx(activity, 5.0F),
						AppUtils.dpToPx(activity, 6.0F),
						AppUtils.dpToPx(activity, 5.0F));
			}

			holder.image.setLayoutParams(rp);
			arg1.setTag(holder);
		} else {
			holder = (ImageViewHolder) arg1.getTag();
		}
		
		// No image is requested until the loader reports it is inited; the Response's message
		// string is passed as the image address.
		if(activity.imageLoader.isInited()){
			activity.imageLoader.displayImage(((Response) activity.homeImageList.get(arg0)).getMessage(),
					holder.image,
					activity.imageDisplayOptions);
		}
		return arg1;
	}
}
