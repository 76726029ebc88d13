/*
 * A single callback, scrollToBottomDelayed, that MsgListView calls when a pull-down refresh
 * starts.
 */
package com.cx.ralrilia.view;

/**
 * Told by MsgListView when its header is pulled down past its height and released: the screen
 * should load earlier messages, then call MsgListView.onRefreshComplete.
 */
public interface MsgListListener {
  public void scrollToBottomDelayed();
}
