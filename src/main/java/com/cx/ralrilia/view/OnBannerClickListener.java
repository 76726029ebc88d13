/*
 * Callback that receives the view that was clicked.
 */
package com.cx.ralrilia.view;

import android.view.View;

public abstract interface OnBannerClickListener {
  public abstract void onBannerClick(View view);
}
