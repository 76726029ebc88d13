/*
 * Forwards any click on the view it is set on to the given GroupingListView's startLoadMore.
 */
package com.cx.ralrilia.view;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
  final GroupingListView listView;

  FooterClickListener(GroupingListView listView) {
    this.listView = listView;
  }

  public final void onClick(View paramView) {
    listView.startLoadMore();
  }
}
