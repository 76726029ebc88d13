/*
 * Grid adapter over the activity's imageList, in which each Response's message is used as the
 * image URI given to the image loader. Cells reuse an ImageHolder2 stored as the view tag. A null
 * list reports zero items.
 */
package com.ralrilia.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.util.AppUtils;

final class ImageAdapter extends BaseAdapter {

	public int getCount() {
		int count = 0;
		if (this.activity.imageList != null) {
			count = this.activity.imageList.size();
		}

		return count;
	}

	public Object getItem(int position) {
		return this.activity.imageList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder2 imageHolder;
		if (convertView == null) {
			imageHolder = new ImageHolder2();
			convertView = View.inflate(this.activity, R.layout.activity_face_layout, null);
			imageHolder.image = (ImageView) convertView.findViewById(R.id.image);
			// Each cell is fixed at 83 dp square, converted to pixels for the screen density.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this.activity, 83F),
					AppUtils.dpToPx(this.activity, 83F));
			// Positions 0 and 4 also get a 6 dp left margin; all other positions get only the top,
			// right and bottom margins. The margins are set only when a new view is inflated.
			if (position == 0 || position == 4) {
				params.setMargins(AppUtils.dpToPx(this.activity, 6F), AppUtils.dpToPx(this.activity, 5F),
						AppUtils.dpToPx(this.activity, 6F), AppUtils.dpToPx(this.activity, 5F));
			} else {
				params.setMargins(0, AppUtils.dpToPx(this.activity, 5F), AppUtils.dpToPx(this.activity, 6F),
						AppUtils.dpToPx(this.activity, 5F));
			}
			imageHolder.image.setLayoutParams(params);
			convertView.setTag(imageHolder);
		} else {
			imageHolder = (ImageHolder2) convertView.getTag();
		}
		// Until the loader reports it is initialised, the cell is returned without an image
		// request.
		if (this.activity.imageLoader.isInited()) {
			this.activity.imageLoader.displayImage(((Response) this.activity.imageList.get(position)).getMessage(),
					imageHolder.image, this.activity.displayOptions);
		}

		return convertView;

	}

	ImageAdapter(OtherFileSimpleActivity activity2) {
		this.activity = activity2;
	}

	final OtherFileSimpleActivity activity;
}
