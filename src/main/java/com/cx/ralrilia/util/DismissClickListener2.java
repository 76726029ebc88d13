/*
 * Dismisses the dialog that AppUtils.showLogoutDialog stored, if one has been created.
 */
package com.cx.ralrilia.util;

import android.view.View;

final class DismissClickListener2
  implements View.OnClickListener
{
  public final void onClick(View paramView)
  {
    if (AppUtils.dialog != null)
      AppUtils.dialog.dismiss();
  }
}
