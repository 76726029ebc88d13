/*
 * Feeds a ViewPager with one zoomable image page for each entry of the album activity's picList.
 * Each page is inflated from a layout and given a GestureImageView. That view shows either a
 * remote image loaded through the activity's image loader or a local thumbnail. The adapter is
 * also the load progress listener that drives the page's progress ring.
 */
package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.cx.ralrilia.model.GestureImageView;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.view.RoundProgressBar;

final class AlbumPagerAdapter2 extends PagerAdapter
  implements ImageLoadingProgressListener
{
  final ShowAlbumBigPic_Faction activity;

  private AlbumPagerAdapter2(ShowAlbumBigPic_Faction paramShowAlbumBigPic_Faction)
  {
    this.activity = paramShowAlbumBigPic_Faction;
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  AlbumPagerAdapter2(ShowAlbumBigPic_Faction paramShowAlbumBigPic_Faction, byte paramByte)
  {
    this(paramShowAlbumBigPic_Faction);
  }

  @Override
  public final int getCount()
  {
    return this.activity.picList.size();
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView.equals(paramObject);
  }

  @Override
  public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    ((ViewPager)paramViewGroup).removeView((View)paramObject);
  }

  @Override
  public final int getItemPosition(Object paramObject)
  {
    // Returns POSITION_NONE, so every page is rebuilt whenever notifyDataSetChanged runs.
    return -2;
  }

  @Override
  public final Object instantiateItem(View paramView, int paramInt)
  {
    View localView = LayoutInflater.from(this.activity).inflate(R.layout.activity_show_big_headimg, null);
    FrameLayout localFrameLayout = (FrameLayout)localView.findViewById(R.id.fl_showHeadImg);
    GestureImageView localGestureImageView = new GestureImageView(this.activity);
    localFrameLayout.addView(localGestureImageView);
    // pendingPic ends up holding the item of the page instantiated last, which the pager may build
    // ahead of the visible one.
    this.activity.pendingPic = ((Response)this.activity.picList.get(paramInt));
    // getData is tried first and loaded asynchronously with progress reports. Otherwise getExtra
    // is decoded as a thumbnail bounded to 500 by 500. With neither, the page stays blank.
    if (((Response)this.activity.picList.get(paramInt)).getData() != null)
    {
      this.activity.imageLoader.displayImage(((Response)this.activity.picList.get(paramInt)).getData(), localGestureImageView, this.activity.displayOptions, null, this);
    }
    else if (((Response)this.activity.picList.get(paramInt)).getExtra() != null)
    {
      Bitmap localBitmap = AppUtils.loadThumbnail(((Response)this.activity.picList.get(paramInt)).getExtra(), 500, 500);
      localGestureImageView.setImageBitmap(localBitmap);
    }
    localGestureImageView.setOnClickListener(new AlbumPageClickListener(this));
    ((ViewPager)paramView).addView(localView, 0);
    return localView;
  }

  // Load progress of a page image; the progress ring hides once complete.
  @Override
  public final void onProgressUpdate(String imageUri, View paramView, int paramInt1, int paramInt2)
  {
    // Percent of bytes read; for example, 512 of 2048 gives 25.
    float f = (float)paramInt1 / paramInt2 * 100.0F;
    // The ring lives in the inflated page layout, so it is found through the image view's parent
    // frame.
    RoundProgressBar localRoundProgressBar = (RoundProgressBar)((View)paramView.getParent()).findViewById(R.id.pb_loading);
    localRoundProgressBar.setVisibility(View.VISIBLE);
    localRoundProgressBar.setProgress((int)f);
    if (f == 100.0F)
      localRoundProgressBar.setVisibility(View.GONE);
  }
}
