/*
 * Dialog button handler for another user's profile screen; it dismisses its dialog and has no
 * other effect.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

/**
 * Dialog button that simply closes its dialog with no further action.
 */
final class SingleOtherFileDialogDismissListener
  implements DialogInterface.OnClickListener
{
  final SingleOtherFileActivity activity;

  SingleOtherFileDialogDismissListener(SingleOtherFileActivity paramSingleOtherFileActivity)
  {
    this.activity = paramSingleOtherFileActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
