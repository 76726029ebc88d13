/*
 * Copies a MsgListView's header content height into headerHeight once the first global layout
 * completes, then detaches so later layouts don't overwrite it.
 */
package com.cx.ralrilia.view;

import android.view.ViewTreeObserver;

final class MsgLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final MsgListView listView;

  MsgLayoutListener(MsgListView listView) {
    this.listView = listView;
  }

  public final void onGlobalLayout() {
    listView.headerHeight = listView.headerContent.getHeight();
    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
