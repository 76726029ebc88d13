/*
 * Subtype of AbsListView.OnScrollListener that declares no methods of its own.
 */
package com.cx.ralrilia.view;

import android.widget.AbsListView;

public interface XListViewScrollListener extends AbsListView.OnScrollListener {
}
