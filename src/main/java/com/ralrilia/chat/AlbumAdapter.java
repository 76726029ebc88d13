/*
 * Feeds MyAlbum's imageList into a list view, inflating one image row per item and loading each
 * picture through the activity's imageLoader with its displayOptions; rows are recycled through an
 * AlbumViewHolder kept as the view tag.
 */
package com.ralrilia.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cx.ralrilia.model.Response;

final class AlbumAdapter extends  BaseAdapter{

	final MyAlbum activity;
	AlbumAdapter(MyAlbum activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.imageList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.imageList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * A single holder field is reused by every getView call and only refers to the row being bound
	 * at that moment.
	 */
	AlbumViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			holder = new AlbumViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.chat_list_image_row, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else{
			holder = (AlbumViewHolder) convertView.getTag();
		}
		// Also leaves the last bound item in activity.imageModel; its message text is used as the
		// image address.
		activity.imageModel = (Response) activity.imageList.get(position);
		activity.imageLoader.displayImage(activity.imageModel.getMessage(), holder.image,
				activity.displayOptions);

		return convertView;
	}

}
