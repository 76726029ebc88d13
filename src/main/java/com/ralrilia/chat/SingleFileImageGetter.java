/*
 * Supplies drawables for img tags in HTML shown on the profile screen, treating each src as a
 * drawable resource id.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class SingleFileImageGetter
  implements Html.ImageGetter
{
  final SingleOtherFileActivity activity;

  SingleFileImageGetter(SingleOtherFileActivity paramSingleOtherFileActivity)
  {
    this.activity = paramSingleOtherFileActivity;
  }

  @Override
  public final Drawable getDrawable(String paramString)
  {
    // src must be a decimal integer; anything else throws NumberFormatException.
    int i = Integer.parseInt(paramString);
    Drawable localDrawable = this.activity.activity.getResources().getDrawable(i);
    // Each drawable is drawn as a 15 dp square, whatever its own size.
    localDrawable.setBounds(0, 0, AppUtils.dpToPx(this.activity, 15.0F), AppUtils.dpToPx(this.activity, 15.0F));
    return localDrawable;
  }
}
