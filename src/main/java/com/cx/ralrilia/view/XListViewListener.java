/*
 * Declares two no-argument callbacks, onRefresh and onLoadMore, that implementers must supply.
 */
package com.cx.ralrilia.view;

public interface XListViewListener {
    public void onRefresh();
    public void onLoadMore();
}
