/*
 * Feeds the faction photo grid from the activity's photoList, reading the list and the caller's
 * role on each call instead of keeping a copy. Each cell is an 83dp square image. Its source
 * depends on the entry: the add-photo drawable, the entry's message loaded through imSession, or a
 * 100 by 100 thumbnail decoded from the entry's extra value.
 */
package com.ralrilia.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.util.AppUtils;

final class PhotoGridAdapter extends BaseAdapter
{
  final FactionDeatilActivity activity;

  PhotoGridAdapter(FactionDeatilActivity activity)
  {
    this.activity = activity;
  }

  public final int getCount()
  {
    // A null list shows an empty grid instead of failing.
    if (this.activity.photoList == null)
      return 0;
    return this.activity.photoList.size();
  }

  public final Object getItem(int position)
  {
    return this.activity.photoList.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A new cell is inflated on every call; convertView is not reused.
    View itemView = View.inflate(this.activity, R.layout.item_huidetail, null);
    ImageView imageView = (ImageView)itemView.findViewById(R.id.imageview);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this.activity, 83.0F), AppUtils.dpToPx(this.activity, 83.0F));
    // Positions 0 and 4 also get a 6dp left margin. Every cell has 5dp above and below and 6dp on
    // the right.
    if ((position == 0) || (position == 4))
      layoutParams.setMargins(AppUtils.dpToPx(this.activity, 6.0F), AppUtils.dpToPx(this.activity, 5.0F), AppUtils.dpToPx(this.activity, 6.0F), AppUtils.dpToPx(this.activity, 5.0F));
    else
      layoutParams.setMargins(0, AppUtils.dpToPx(this.activity, 5.0F), AppUtils.dpToPx(this.activity, 6.0F), AppUtils.dpToPx(this.activity, 5.0F));
    imageView.setLayoutParams(layoutParams);
    // Owner's "add photo" placeholder, then remote thumbnails, then local files being uploaded
    if ((position == 0) && (((Response)this.activity.photoList.get(0)).getMessage() == null) && (this.activity.groupRole == 3) && (((Response)this.activity.photoList.get(position)).getExtra() == null))
      imageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.btn_privatealbum_defalt));
    else if (((Response)this.activity.photoList.get(position)).getMessage() != null)
      this.activity.imSession.displayImage(((Response)this.activity.photoList.get(position)).getMessage(), imageView, this.activity.imageOptions);
    else
      imageView.setImageBitmap(AppUtils.loadThumbnail(((Response)this.activity.photoList.get(position)).getExtra(), 100, 100));
    return itemView;
  }
}
