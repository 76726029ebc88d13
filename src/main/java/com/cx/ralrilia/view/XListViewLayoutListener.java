/*
 * Reads an XListView's header content height into headerHeight, the pull threshold, after the
 * first global layout, then unregisters so it runs only once.
 */
package com.cx.ralrilia.view;

import android.view.ViewTreeObserver;

final class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final XListView listView;

  XListViewLayoutListener(XListView listView) {
    this.listView = listView;
  }

  public final void onGlobalLayout() {
    listView.headerHeight = listView.headerLayout.getHeight();
    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
