/*
 * Shows the activity's searchResults, one ChatRoom per row, with a cover image, name, member count
 * and description. A row is inflated once and then reused through a FactionViewHolder kept as its
 * tag. The cover image is loaded through the activity's imSession, and the text fields are set
 * again on every bind so that recycled rows show the current item.
 */
package com.ralrilia.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.model.ChatRoom;

public final class FactionAdapter extends BaseAdapter {
	/**
	 * Holder of the row bound most recently; it is replaced on each getView call.
	 */
	FactionViewHolder holder;
	final WomeanFactionActivity activity;

	public FactionAdapter(WomeanFactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.searchResults.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.searchResults.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
                              ViewGroup parent) {
		// The item is read before the recycling check; the cast expects searchResults to hold
		// ChatRoom objects.
		ChatRoom faction = (ChatRoom) activity.searchResults
				.get(position);
		if (convertView == null) {
			// The byte argument only selects the package-visible constructor; its value is not
			// used.
			holder = new FactionViewHolder(this, (byte) 0);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item_faction, null);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.groupicon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.groupname);
			holder.countView = (TextView) convertView
					.findViewById(R.id.groupmembernumber);
			holder.descView = (TextView) convertView
					.findViewById(R.id.groupnbulletin);

			convertView.setTag(holder);
		} else {
			holder = (FactionViewHolder) convertView
					.getTag();
		}

		// Shown as current over maximum; for example, 12 and 50 give "12/50".
		holder.countView.setText(faction.getCount() + "/"
				+ faction.getMaxCount());
		holder.descView.setText(faction.getDescription());
		holder.nameView.setText(faction.getName());
		// 设置帮的封面
		activity.imSession.displayImage(faction.getPhotoUrl(),
				holder.coverImage);
		return convertView;
	}
}
