/*
 * Names AbsListView.OnScrollListener in this package and adds no methods.
 */
package com.cx.ralrilia.view;

import android.widget.AbsListView;

public abstract interface ScrollListener extends AbsListView.OnScrollListener {}
