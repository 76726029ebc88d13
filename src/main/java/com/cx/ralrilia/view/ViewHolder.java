/*
 * Caches a choice row's text and checkbox views, so ChoiceAdapter skips findViewById on recycled
 * rows.
 */
package com.cx.ralrilia.view;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ViewHolder {
  public TextView textView;
  public CheckBox checkBox;
  final ChoiceAdapter adapter;

  public ViewHolder(ChoiceAdapter adapter) {
    this.adapter = adapter;
  }
}
