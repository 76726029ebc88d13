/*
 * Click handler for the negative button of ActivitySupportTab's network error dialog; a click
 * cancels the dialog and takes no further action.
 */
package com.cx.ralrilia.activity;

import android.content.DialogInterface;

final class SupportTabDismissListener
  implements DialogInterface.OnClickListener
{
  final ActivitySupportTab tab;

  SupportTabDismissListener(ActivitySupportTab tab)
  {
    this.tab = tab;
  }

  public final void onClick(DialogInterface dialog, int whichButton)
  {
    dialog.cancel();
  }
}
