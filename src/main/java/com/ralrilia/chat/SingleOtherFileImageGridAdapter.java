/*
 * Supplies thumbnails for the profile photo grid. It reads the activity's photoList, imageLoader
 * and displayOptions on every call instead of keeping copies. Each cell is one ImageView held in
 * an ImageViewHolder2 stored as the view's tag, so recycled cells skip inflation and lookup. Each
 * photo is a Response whose getMessage value is the image URI passed to the loader.
 */
package com.ralrilia.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.util.AppUtils;

/**
 * Grid adapter for the profile photo thumbnails in the activity's photoList.
 */
final class SingleOtherFileImageGridAdapter extends BaseAdapter
{
  final SingleOtherFileActivity activity;

  SingleOtherFileImageGridAdapter(SingleOtherFileActivity paramSingleOtherFileActivity)
  {
    this.activity = paramSingleOtherFileActivity;
  }

  @Override
  public final int getCount()
  {
    // A null list counts as empty so the grid can show before the data arrives.
    return this.activity.photoList == null ? 0 : this.activity.photoList.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // Unlike getCount, this assumes photoList is not null.
    return this.activity.photoList.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // The position is used as the id; the photos supply no stable ids.
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ImageViewHolder2 localImageViewHolder2;
    if (paramView == null)
    {
      localImageViewHolder2 = new ImageViewHolder2();
      // Inflated with no parent, so only the layout params set below size the image.
      paramView = View.inflate(this.activity, R.layout.activity_picshow_item, null);
      localImageViewHolder2.imageView = ((ImageView)paramView.findViewById(R.id.iv_picshow_photo));
      // Thumbnails are fixed 83dp squares.
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this.activity, 83.0F), AppUtils.dpToPx(this.activity, 83.0F));
      // Positions 0 and 4 get a left margin too; recycled views keep the margins of the position
      // they were first made for.
      if ((paramInt == 0) || (paramInt == 4))
        localLayoutParams.setMargins(AppUtils.dpToPx(this.activity, 6.0F), AppUtils.dpToPx(this.activity, 5.0F), AppUtils.dpToPx(this.activity, 6.0F), AppUtils.dpToPx(this.activity, 5.0F));
      else
        localLayoutParams.setMargins(0, AppUtils.dpToPx(this.activity, 5.0F), AppUtils.dpToPx(this.activity, 6.0F), AppUtils.dpToPx(this.activity, 5.0F));
      // These params assume the ImageView's parent is a RelativeLayout. For example, at density
      // 2.0 each side is 166px, and the 6dp side margins are 12px.
      localImageViewHolder2.imageView.setLayoutParams(localLayoutParams);
      paramView.setTag(localImageViewHolder2);
    }
    else
    {
      localImageViewHolder2 = (ImageViewHolder2)paramView.getTag();
    }
    // Images load only after the image loader has been initialised; otherwise recycled cells keep
    // their old picture.
    if (this.activity.imageLoader.isInited())
      this.activity.imageLoader.displayImage(((Response)this.activity.photoList.get(paramInt)).getMessage(), localImageViewHolder2.imageView, this.activity.displayOptions);
    return paramView;
  }
}
