/*
 * Lists ChatRoom entries, showing each room's icon, name, description and member count against its
 * maximum. A new row is inflated on every getView call, ignoring convertView. The row is tagged
 * with its ChatRoom and given a FactionListItemClickListener that opens the room's detail screen.
 * updateItems either replaces the list or appends a page to it.
 */
package com.cx.ralrilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrilia.chat.MainActivity;
import com.cx.ralrilia.model.ChatRoom;
import com.ralrilia.chat.R;

import java.util.List;

public final class FactionListAdapter extends BaseAdapter {
	private List items;

	private LayoutInflater inflater;

	private DisplayImageOptions displayOptions;

	private ImageLoader imageLoader;

	Context context;

	FactionListViewHolder holder;

	public FactionListAdapter(List items, Context context) {
		super();
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// The shared ImageLoader must be initialised before displayImage is used, so the
		// constructor runs MainActivity's setup if it has not run yet.
		if (imageLoader.isInited() == false) {
			MainActivity.initImageLoader(context);
		}

		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * A uType of 1 or 3 replaces the list reference, and any other value appends to the current
	 * list, which must therefore be mutable. For example, 20 shown items plus a page of 10 with
	 * uType 2 give a getCount of 30.
	 */
	public void updateItems(List items, int uType) {
		if (uType == 1 || uType == 3) {
			this.items = items;
		} else {
			this.items.addAll(items);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatRoom group = (ChatRoom) items.get(position);

		holder = new FactionListViewHolder(this);
		convertView = inflater.inflate(R.layout.activity_womeanfaction_list_item, null);
		holder.avatar = (ImageView) convertView
				.findViewById(R.id.iv_img);
		holder.container = (LinearLayout)convertView.findViewById(R.id.llItem);
		// The image view also carries the ChatRoom in its tag, but the click listener reads the
		// tag of the whole row.
		holder.avatar.setTag(group);
		holder.nameText = (TextView) convertView
				.findViewById(R.id.tvTitle);
		holder.countText = (TextView) convertView
				.findViewById(R.id.tvData);
		holder.detailText = (TextView) convertView
				.findViewById(R.id.tvDes);
		
		// The click listener reads the ChatRoom back from this tag to get the group id.
		convertView.setTag(group);
		convertView.setOnClickListener(new FactionListItemClickListener(this));
		// Shows the member count over the maximum, for example "12/50" for 12 members out of at
		// most 50.
		holder.countText.setText(new StringBuilder(String.valueOf(group
				.getMemberCount())).append("/").append(group.getMaxMembers()).toString());
		holder.detailText.setText(group.getDescription());
		holder.nameText.setText(group.getName());
		imageLoader.displayImage(group.getIconUrl(), holder.avatar);
		return convertView;
	}

}
