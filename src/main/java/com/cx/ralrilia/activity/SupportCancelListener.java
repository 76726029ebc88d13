/*
 * Click handler for the negative button of ActivitySupport's network error dialog; a click only
 * cancels the dialog.
 */
package com.cx.ralrilia.activity;

import android.content.DialogInterface;

final class SupportCancelListener
  implements DialogInterface.OnClickListener
{
  final ActivitySupport support;

  SupportCancelListener(ActivitySupport support)
  {
    this.support = support;
  }

  public final void onClick(DialogInterface dialog, int whichButton)
  {
    dialog.cancel();
  }
}
