/*
 * Backs a ContactsActivity list with one row per FriendInfo. getView inflates a row only when no
 * recycled view is given, and keeps its views in a ContactViewHolder2 stored as the row's tag. It
 * then fills the avatar and nickname on every call and attaches a ContactItemClickListener to the
 * row's container. Avatars load through the shared ImageLoader with memory and disk caching and a
 * rounded displayer. The holder field is overwritten on each getView call.
 */
package com.cx.ralrilia.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrilia.chat.ContactsActivity;
import com.ralrilia.chat.StoragePaths;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.ralrilia.chat.R;

import java.util.List;

public final class ContactsAdapter2 extends BaseAdapter implements View.OnClickListener,  StoragePaths {

	ContactsActivity activity;

	private List items;

	DisplayImageOptions displayOptions;

	ImageLoader imageLoader = ImageLoader.getInstance();

	ContactViewHolder2 holder;
	
	EmoticonManager helper = new EmoticonManager(activity);
	
	final Html.ImageGetter imageGetter = new ContactsImageGetter(this);

	public ContactsAdapter2(List items, ContactsActivity activity) {
		super();
		this.items = items;
		this.activity = activity;
		// The corner radius is 25dp converted to pixels for the activity's screen density.
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(activity, 25f))).build();
	}

	/**
	 * Replaces the list reference without copying the list, then tells the attached view to
	 * redraw.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public final boolean hasStableIds() {
		return true;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ContactViewHolder2(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.layout_contacts_search_item, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.ivHead);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tvNickname);
			
			holder.container = (LinearLayout)convertView.findViewById(R.id.ll_content);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder as tag, so no view lookups are repeated.
			holder = (ContactViewHolder2) convertView.getTag();
		}
		FriendInfo item = (FriendInfo) items.get(position);

		// An avatar equal to the fixed default-icon URL is not downloaded and a bundled
		// placeholder is shown instead. The male image is used when gender is "1", and the female
		// one for any other value, including null.
		if ("http://www.app-server.example:8088/images//defaultThumbUserIcon.png".equals(item.getAvatarUrl())) {
			if ("1".equals(item.getGender())) {
				holder.avatar.setImageResource(R.drawable.default_headimg_m);
			} else {
				holder.avatar.setImageResource(R.drawable.default_headimg_f);
			}
		} else {
			imageLoader.displayImage(item.getAvatarUrl(), holder.avatar, displayOptions);
		}
		holder.nameView.setText(item.getNickname());
		// The container's tag carries the FriendInfo that ContactItemClickListener reads back on
		// click. A fresh listener and tag are set on every bind, so a recycled row opens the item
		// it currently shows.
		holder.container.setTag(item);
		holder.container.setOnClickListener(new ContactItemClickListener(this));
		return convertView;
	}

	public final void onClick(View view) {
	}

}
