/*
 * Fills a list with the background choices in the activity's bgItems, one row per item. Each row
 * shows a bitmap decoded from the item's code, plus an arrow that is visible only when the item's
 * total is nonzero. Rows are reused through an ImageHolder kept in the view's tag. The static
 * bitmapList on ChangeBackgroundActivty is updated on every bind: the row's old bitmap is removed
 * and the new one is added.
 */
package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cx.ralrilia.model.Response;

final class BackgroundAdapter extends BaseAdapter {

	/**
	 * Holder of the row bound most recently; it is reassigned on every getView call, so it only
	 * means something inside that call.
	 */
	ImageHolder holder;
	/**
	 * Item of the row bound most recently; it is overwritten on each bind, like holder.
	 */
	Response currentItem;
	final ChangeBackgroundActivty activity;

	BackgroundAdapter(ChangeBackgroundActivty activty) {
		this.activity = activty;
	}

	@Override
	public final int getCount() {
		return activity.bgItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.bgItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when the list has no recycled view to give; otherwise the
		// holder is taken back from the view's tag.
		if (convertView == null) {
			holder = new ImageHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item_changebg_content, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.acct_img);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.acct_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		// The cast expects bgItems to hold Response objects.
		currentItem = (Response) activity.bgItems.get(position);
		// Both branches set the arrow because a recycled row keeps the visibility of its last
		// item. For example, a total of 3 shows the arrow and a total of 0 hides it.
		if (currentItem.getTotal() != 0) {
			holder.arrow.setVisibility(View.VISIBLE);
		} else {
			holder.arrow.setVisibility(View.GONE);
		}
		final Bitmap bitmap = ChangeBackgroundActivty.decodeSampledBitmap(activity.getResources(), currentItem.getCode());
		// Every bind decodes a new bitmap and adds it to the static list; the bitmap this row
		// showed before is taken out, so the list only holds bitmaps still shown.
		if (holder.avatar.getDrawable() instanceof BitmapDrawable) {
			ChangeBackgroundActivty.bitmapList.remove(((BitmapDrawable) holder.avatar.getDrawable()).getBitmap());
		}
		ChangeBackgroundActivty.bitmapList.add(bitmap);
		holder.avatar.setImageBitmap(bitmap); // 图片
		return convertView;
	}
}
