/*
 * Acts as the OK button of the profile screen's dialog. It opens the login screen, then dismisses
 * deleteDialog on the profile activity.
 */
package com.ralrilia.chat;

import android.view.View;

final class LoginDialogOkListener
  implements View.OnClickListener
{
  final SingleOtherFileActivity activity;

  LoginDialogOkListener(SingleOtherFileActivity paramSingleOtherFileActivity)
  {
    this.activity = paramSingleOtherFileActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    LoginActivity.startLoginActivity(this.activity);
    this.activity.deleteDialog.dismiss();
  }
}
