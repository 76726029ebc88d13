/*
 * Feeds SetAdminActivity's members list into the admin list view, one row per AdminUser with
 * avatar, nickname and a delete icon. Every call reads the activity's fields directly, so changes
 * to members or showAll appear only after notifyDataSetChanged.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.model.AdminUser;
import com.cx.ralrilia.view.CircularImage;

final class AdminListAdapter extends BaseAdapter {
	final SetAdminActivity activity;

	AdminListAdapter(SetAdminActivity setAdminActivity) {
		super();
		activity = setAdminActivity;
	}

	@Override
	public final int getCount() {
		return activity.members.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.members.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		// A fresh row is inflated on every call and the recycled view argument is ignored, so no
		// state carries over between positions.
		View view1 = LayoutInflater.from(activity).inflate(R.layout.layout_admin_item, null);
		CircularImage circularimage = (CircularImage) view1
				.findViewById(R.id.ivhead);
		TextView textview = (TextView) view1.findViewById(R.id.tv_group_name);
		ImageView imageview = (ImageView) view1.findViewById(R.id.ivDel);
		// The shared image loader is initialised on first use so that displayImage does not run
		// against an uninitialised loader.
		if (!activity.imageLoader.isInited()) {
			MainActivity.initImageLoader((Context) activity.context);
		}
		activity.imageLoader.displayImage(((AdminUser) activity.members.get(position))
				.getHeadImg(), circularimage);
		textview.setText(((AdminUser) activity.members.get(position))
				.getNickName());
		// showAll switches the delete icons for all rows at once.
		if (activity.showAll) {
			imageview.setVisibility(View.VISIBLE);
		} else {
			imageview.setVisibility(View.GONE);
		}
		// The tag carries the row's AdminUser to AdminDeleteClickListener.
		imageview.setTag(activity.members.get(position));
		imageview.setOnClickListener(new AdminDeleteClickListener(this));
		return view1;
	}
}
