/*
 * One no-argument callback asking for further items to be loaded.
 */
package com.cx.ralrilia.view;

public abstract interface LoadMoreListener {
  public abstract void onLoadMore();
}
