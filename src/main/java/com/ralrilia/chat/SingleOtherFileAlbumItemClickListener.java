/*
 * Opens ShowAlbumBigPic when a photo in another user's profile grid is tapped. It passes the
 * tapped position, the target user's id, the photo holder and a source tag as intent extras.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped profile photo in the full-size viewer.
 */
final class SingleOtherFileAlbumItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SingleOtherFileActivity activity;

  SingleOtherFileAlbumItemClickListener(SingleOtherFileActivity paramSingleOtherFileActivity)
  {
    this.activity = paramSingleOtherFileActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Intent localIntent = new Intent(this.activity, ShowAlbumBigPic.class);
    localIntent.putExtra("activity", "SingleOtherFileActivity");
    // The grid position is the index of the photo the viewer opens first.
    localIntent.putExtra("position", paramInt);
    localIntent.putExtra("targetUserId", this.activity.targetUserId);
    // The whole photo holder is passed so the viewer can page through every photo from the tapped
    // position.
    localIntent.putExtra("picList", this.activity.photoListHolder);
    // isDel false opens the viewer read-only for another user's photos.
    localIntent.putExtra("isDel", false);
    // maxSelected is reused as the request code for the result.
    this.activity.startActivityForResult(localIntent, this.activity.maxSelected);
  }
}
