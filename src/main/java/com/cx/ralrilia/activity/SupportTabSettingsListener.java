/*
 * Click handler for the positive button of ActivitySupportTab's storage check dialog. It cancels
 * the dialog, then opens the general system settings screen, using the tab's activity field to
 * launch it.
 */
package com.cx.ralrilia.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class SupportTabSettingsListener
  implements DialogInterface.OnClickListener
{
  final ActivitySupportTab tab;

  SupportTabSettingsListener(ActivitySupportTab tab)
  {
    this.tab = tab;
  }

  public final void onClick(DialogInterface dialog, int whichButton)
  {
    dialog.cancel();
    Intent intent = new Intent("android.settings.SETTINGS");
    this.tab.activity.startActivity(intent);
  }
}
