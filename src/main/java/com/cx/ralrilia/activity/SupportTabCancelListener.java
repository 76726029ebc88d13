/*
 * Click handler for the negative button of ActivitySupportTab's storage check dialog; a click
 * cancels the dialog and does nothing else.
 */
package com.cx.ralrilia.activity;

import android.content.DialogInterface;

final class SupportTabCancelListener
  implements DialogInterface.OnClickListener
{
  final ActivitySupportTab tab;

  SupportTabCancelListener(ActivitySupportTab tab)
  {
    this.tab = tab;
  }

  public final void onClick(DialogInterface dialog, int whichButton)
  {
    dialog.cancel();
  }
}
