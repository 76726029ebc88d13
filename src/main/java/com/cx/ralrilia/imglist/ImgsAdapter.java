/*
 * Reads the picture paths and the selection straight from the owning activity, so it holds no list
 * of its own and shows changes after notifyDataSetChanged.
 */
package com.cx.ralrilia.imglist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrilia.chat.R;

/**
 * The picture grid of ImgFileListActivity, each picture with its selection mark.
 */
final class ImgsAdapter extends BaseAdapter {
	final ImgFileListActivity activity;

	ImgsAdapter(ImgFileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.images.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_imgsitem, null);
		String path = activity.images.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.imgs_item_image);
		// The file scheme lets the image loader read a local path.
		ImageLoader.getInstance().displayImage("file://" + path, image);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.imgs_item_check);
		// The mark only shows the state; taps go to the grid item
		check.setClickable(false);
		check.setFocusable(false);
		// The mark is recomputed from selected on each bind because a recycled cell may have shown
		// another picture.
		check.setChecked(activity.selected.contains(path));
		return convertView;
	}
}
