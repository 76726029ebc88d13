/*
 * Contract for activities that hand out their Activity and can start the app's background
 * services.
 */
package com.cx.ralrilia.activity;

import android.app.Activity;

public abstract interface ChatActivity2
{
  public abstract Activity getActivity();

  public abstract void startServices();
}
