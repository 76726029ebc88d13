/*
 * Makes a span of text clickable, so that tapping it opens the registration license screen from
 * the login activity.
 */
package com.ralrilia.chat;

import android.text.style.ClickableSpan;
import android.view.View;

final class LicenseClickableSpan extends ClickableSpan
{
  final TencentLoginActivity activity;

  LicenseClickableSpan(TencentLoginActivity paramTencentLoginActivity)
  {
    this.activity = paramTencentLoginActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    RegLicenseActivity.start(this.activity);
  }
}
