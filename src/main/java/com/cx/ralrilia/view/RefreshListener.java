/*
 * A single no-argument callback fired when a refresh is requested.
 */
package com.cx.ralrilia.view;

public abstract interface RefreshListener {
  public abstract void onRefresh();
}
