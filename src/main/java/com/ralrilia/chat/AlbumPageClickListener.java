/*
 * Closes the full-screen album viewer when the displayed image is tapped, by finishing the
 * activity held by the adapter.
 */
package com.ralrilia.chat;

import android.view.View;

final class AlbumPageClickListener
  implements View.OnClickListener
{
  final AlbumPagerAdapter2 adapter;

  AlbumPageClickListener(AlbumPagerAdapter2 paramAlbumPagerAdapter2)
  {
    this.adapter = paramAlbumPagerAdapter2;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.adapter.activity.finish();
  }
}
