/*
 * Dismisses the profile activity's deleteDialog when tapped, checking for null so that a tap
 * before the dialog exists does nothing.
 */
package com.ralrilia.chat;

import android.view.View;

final class NullSafeDismissListener
  implements View.OnClickListener
{
  final SingleOtherFileActivity activity;

  NullSafeDismissListener(SingleOtherFileActivity paramSingleOtherFileActivity)
  {
    this.activity = paramSingleOtherFileActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.deleteDialog != null)
      this.activity.deleteDialog.dismiss();
  }
}
