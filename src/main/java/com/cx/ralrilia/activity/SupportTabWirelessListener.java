/*
 * Click handler for the positive button of ActivitySupportTab's network error dialog. It cancels
 * the dialog, then launches the wireless settings screen from the tab's activity field so the user
 * can turn on a connection.
 */
package com.cx.ralrilia.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class SupportTabWirelessListener
  implements DialogInterface.OnClickListener
{
  final ActivitySupportTab tab;

  SupportTabWirelessListener(ActivitySupportTab tab)
  {
    this.tab = tab;
  }

  public final void onClick(DialogInterface dialog, int whichButton)
  {
    dialog.cancel();
    Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
    this.tab.activity.startActivity(intent);
  }
}
