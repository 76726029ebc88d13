/*
 * A dialog button listener that does nothing, so a press only closes the dialog.
 */
package com.cx.ralrilia.util;

import android.content.DialogInterface;

final class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
