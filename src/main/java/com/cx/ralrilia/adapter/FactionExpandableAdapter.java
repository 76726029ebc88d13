/*
 * Drives an expandable list for WomeanFactionActivity in which each group is a FactionType. Each
 * group has a single child view that lays out all of the group's FactionChild members in rows of
 * three. Group and child views are inflated fresh on every call, and convertView is ignored. Each
 * member cell is tagged with its FactionChild and gets a click listener that opens
 * WomeanFactionListActivity for it. The group's avatar string serves as a hex colour for the title
 * text, the cell border and the cell labels.
 */
package com.cx.ralrilia.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrilia.chat.WomeanFactionActivity;
import com.cx.ralrilia.model.FactionType;
import com.cx.ralrilia.model.FactionChild;
import com.ralrilia.chat.R;

import java.util.List;

public final class FactionExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Holds the start index of the row most recently built by getChildView, which is the only
	 * place it is written.
	 */
	private int childIndex = 0;
	WomeanFactionActivity activity;

	private List groups;

	private LayoutInflater inflater;

	DisplayImageOptions displayOptions;

	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * selectedChild and childLabel are scratch fields reused while building rows. After
	 * getChildView they refer to the last cell handled.
	 */
	FactionChild selectedChild = null;

	TextView childLabel;

	public FactionExpandableAdapter(final List groups,
			final WomeanFactionActivity activity) {
		this.groups = groups;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setGroups(List groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	public final int getGroupCount() {
		return this.groups.size();
	}

	/**
	 * Each group has exactly one child, because getChildView draws all of the group's members
	 * inside that single view.
	 */
	public final int getChildrenCount(int groupPosition) {
		return 1;
	}

	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return ((FactionType) this.groups.get(groupPosition)).getMembers().get(
				childPosition);
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public final boolean hasStableIds() {
		return true;
	}

	// 为每一个分组项创建一个view
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FactionType gModel = (FactionType) getGroup(groupPosition);
		LinearLayout parentLayout = (LinearLayout) this.inflater.inflate(
				R.layout.activity_womeanfaction_title, null);
		TextView parentName = (TextView) parentLayout
				.findViewById(R.id.tv_title);
		ImageView parentAvatar = (ImageView) parentLayout.findViewById(R.id.iv_title);
		parentName.setText(gModel.getName());
		// getAvatar holds a hex colour without the "#", so "FF0000" becomes "#FF0000".
		// Color.parseColor throws IllegalArgumentException for text that is not a valid colour.
		parentName.setTextColor(Color.parseColor("#" + gModel.getAvatar()));
		// The group's notice string is used as the image URI for the title icon and is loaded with
		// the loader's default options.
		String imageUri = gModel.getNotice();
		imageLoader.displayImage(imageUri, parentAvatar);
		return parentLayout;
	}

	// 为每一个子项创建一个view
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		FactionType gModel = (FactionType) getGroup(groupPosition);
		// Sets the border of the bg_faction_un_01 drawable to a 1-pixel stroke in the group
		// colour. The cast requires that resource to be a shape (gradient) drawable.
		GradientDrawable gDrawable = (GradientDrawable) activity.getResources().getDrawable(R.drawable.bg_faction_un_01);
		gDrawable.setStroke(1, Color.parseColor("#" + gModel.getAvatar()));
		LinearLayout childLayout = (LinearLayout) this.inflater.inflate(
				R.layout.activity_womeanfaction_child, null);
		childLayout.setOnClickListener(null);
		// bGroup is the same object as gModel, read directly from groups.
		FactionType bGroup = (FactionType) this.groups.get(groupPosition);
		String color = gModel.getAvatar();
		int mCount = bGroup.getMembers().size();

		// each row shows up to three children
		for (int i = 0; i < mCount; i = i + 3) {
			// Worked example: 7 members give rows starting at i = 0, 3 and 6, and the last row
			// fills tv1 with member 6 while hiding tv2 and tv3. With 0 members no row is added and
			// the child view stays empty.
			childIndex = i;
			View rowLayout = inflater.inflate(R.layout.item,
					null);

			childLabel = (TextView) rowLayout
					.findViewById(R.id.tv1);
			selectedChild = (FactionChild) bGroup.getMembers().get(i);
			childLabel.setText(selectedChild.getName() + "("
					+ selectedChild.getCount() + ")");
			childLabel.setTag(selectedChild);
			childLabel.setTextColor(Color.parseColor("#" + color));
			// Each filled cell gets a new listener. The three listener classes do the same thing
			// and differ only in which cell they are attached to.
			childLabel.setOnClickListener(new FactionChildOneClickListener(this));

			childLabel = (TextView) rowLayout
					.findViewById(R.id.tv2);
			// The second and third cells are filled only when a member exists at i + 1 or i + 2.
			// Otherwise they are set INVISIBLE, which keeps their space so the remaining cells
			// stay in their columns.
			if ((i + 1) < mCount) {
				selectedChild = (FactionChild) bGroup.getMembers().get(i + 1);
				childLabel.setText(selectedChild.getName() + "("
						+ selectedChild.getCount() + ")");
				childLabel.setTag(selectedChild);
				childLabel.setTextColor(Color.parseColor("#" + color));
				childLabel.setOnClickListener(new FactionChildTwoClickListener(this));
			} else {
				childLabel.setVisibility(View.INVISIBLE);
			}

			childLabel = (TextView) rowLayout
					.findViewById(R.id.tv3);
			if ((i + 2) < mCount) {
				selectedChild = (FactionChild) bGroup.getMembers()
						.get(i + 2);
				childLabel.setText(selectedChild.getName() + "("
						+ selectedChild.getCount() + ")");
				childLabel.setTag(selectedChild);
				childLabel.setTextColor(Color.parseColor("#" + color));
				childLabel.setOnClickListener(new FactionChildThreeClickListener(this));
			} else {
				childLabel.setVisibility(View.INVISIBLE);
			}
			// Each finished row is appended in turn, so rows appear in member order.
			childLayout.addView(rowLayout);
		}

		return childLayout;
	}

	/**
	 * Returning true lets the expandable list treat the child view itself as clickable.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
