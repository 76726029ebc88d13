/*
 * Forwards a click on the view it is attached to into the owning XListView's startLoadMore.
 */
package com.cx.ralrilia.view;

import android.view.View;

final class ListViewClickListener implements View.OnClickListener {
    final XListView listView;

    ListViewClickListener(XListView view) {
        this.listView = view;
    }

    @Override
    public final void onClick(View view) {
        this.listView.startLoadMore();
    }
}
