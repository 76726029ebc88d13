package com.ralrilia.chat;

import android.view.View;

/**
 * Closes the login screen when tapped.
 */
final class CloseActivityListener
  implements View.OnClickListener
{
  final TencentLoginActivity activity;

  CloseActivityListener(TencentLoginActivity paramTencentLoginActivity)
  {
    this.activity = paramTencentLoginActivity;
  }

  /**
   * The byte parameter only selects this constructor; its value is ignored.
   */
  CloseActivityListener(TencentLoginActivity paramTencentLoginActivity, byte paramByte)
  {
    this(paramTencentLoginActivity);
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
