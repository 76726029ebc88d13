/*
 * A single no-argument onLoadMore hook, typed separately from LoadMoreListener.
 */
package com.cx.ralrilia.view;

public abstract interface OnLoadMoreListener {
  public abstract void onLoadMore();
}
