/*
 * Copies a GroupingListView's header content height into its headerHeight after the first global
 * layout, then unregisters itself so the value is read once.
 */
package com.cx.ralrilia.view;

import android.view.ViewTreeObserver;

final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final GroupingListView listView;

  HeaderLayoutListener(GroupingListView listView) {
    this.listView = listView;
  }

  public final void onGlobalLayout() {
    listView.headerHeight = listView.headerContent.getHeight();
    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
