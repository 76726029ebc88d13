/*
 * Click handler for the positive button of ActivitySupport's network error dialog. It cancels the
 * dialog, then launches the wireless settings screen through the activity field of the
 * ActivitySupport that built the dialog.
 */
package com.cx.ralrilia.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class WirelessSettingsListener
  implements DialogInterface.OnClickListener
{
  final ActivitySupport support;

  WirelessSettingsListener(ActivitySupport support)
  {
    this.support = support;
  }

  public final void onClick(DialogInterface dialog, int whichButton)
  {
    dialog.cancel();
    Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
    this.support.activity.startActivity(intent);
  }
}
