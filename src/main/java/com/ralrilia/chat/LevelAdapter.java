/*
 * Feeds a list of LevelItem entries to a ListView, drawing row 0 as a header and each later row as
 * a numbered level with its icon and title. The adapter keeps the caller's list, so count and
 * items follow whatever that list holds.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.model.LevelItem;

import java.util.List;

final class LevelAdapter extends BaseAdapter {
	private List items;
	private Context context;

	final LevelActivity levelActivity;
	
	
	public LevelAdapter(final LevelActivity levelActivity,
			List levels, Context context) {
		this.levelActivity = levelActivity;
		items = levels;
		this.context = context;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is not reused: each call inflates a new row and then toggles or fills views
	 * inside it.
	 */
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		LevelItem levelItem = (LevelItem) items.get(position);
		View linearLayout = LayoutInflater.from(context)
				.inflate(R.layout.level_listview_item,
						null);
		// Row 0 only reveals three header labels; its LevelItem is fetched but not displayed.
		if(position==0)
		{
			TextView ll= (TextView)linearLayout.findViewById(R.id.esFirstBigLevel);
			TextView llS= (TextView)linearLayout.findViewById(R.id.esTwoFirstLevel);
			TextView llT= (TextView)linearLayout.findViewById(R.id.esTwoThrLevel);
			ll.setVisibility(View.VISIBLE);
			llS.setVisibility(View.VISIBLE);
			llT.setVisibility(View.VISIBLE);
		}
		else
		{
			TextView llS= (TextView)linearLayout.findViewById(R.id.esBigLevel);
			ImageView image = (ImageView) linearLayout.findViewById(R.id.esLKey);
			TextView t11 = (TextView) linearLayout.findViewById(R.id.esTwoLevel);
			// The shown number is the position itself, so the item at index 3 is labeled "3" and
			// numbering starts at 1 after the header row.
			llS.setText(String.valueOf(position));
			image.setImageResource(levelItem.getIconResId());
			t11.setText(levelItem.getTitle());
		}
		return linearLayout;
	}
}
