/*
 * Resolves img src values in HTML on the topic screen as drawable resource ids and sizes each
 * drawable to a 20 dp square.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class TopicImageGetter
  implements Html.ImageGetter
{
  final TopicActivity activity;

  TopicImageGetter(TopicActivity paramTopicActivity)
  {
    this.activity = paramTopicActivity;
  }

  @Override
  public final Drawable getDrawable(String paramString)
  {
    // A src that is not a decimal integer throws NumberFormatException.
    int i = Integer.parseInt(paramString);
    Drawable localDrawable = this.activity.context.getResources().getDrawable(i);
    localDrawable.setBounds(0, 0, AppUtils.dpToPx(this.activity, 20.0F), AppUtils.dpToPx(this.activity, 20.0F));
    return localDrawable;
  }
}
