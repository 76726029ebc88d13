/*
 * Shows a list of EmojiItem entries, each as an icon with a label. Recycled rows are reused
 * through an IconLabelViewHolder kept in the row's tag. The icon is applied as the image view's
 * background resource, not as its image source.
 */
package com.cx.ralrilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.model.EmojiItem;
import com.ralrilia.chat.R;

import java.util.List;

public final class IconLabelAdapter extends BaseAdapter {
	List items;

	Context context;

	LayoutInflater inflater;

	public IconLabelAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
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
		EmojiItem item = (EmojiItem) items.get(position);
		final IconLabelViewHolder holder;
		// A recycled row keeps its holder, so only the background and the label are rebound below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expression_list_item, null);
			holder = new IconLabelViewHolder(this);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_id);

			holder.label = (TextView) convertView
					.findViewById(R.id.tv_id);

			convertView.setTag(holder);
		} else {
			holder = (IconLabelViewHolder) convertView.getTag();
		}

		// An icon id of -1 shows the chat_del drawable. Any other value is used directly as a
		// drawable resource id.
		if (item.getIconResId() == -1) {
			holder.avatar.setBackgroundResource(R.drawable.chat_del);
		} else {
			holder.avatar.setBackgroundResource(item.getIconResId());
		}

		holder.label.setText(item.getLabel());
		return convertView;
	}

}
