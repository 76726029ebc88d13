/*
 * Handles the confirm button of the AppUtils.showLogoutDialog dialog: calls
 * LoginActivity.startLoginActivity for the captured activity, then dismisses the shared dialog.
 */
package com.cx.ralrilia.util;

import android.app.Activity;
import android.view.View;

import com.ralrilia.chat.LoginActivity;

final class LogoutClickListener implements View.OnClickListener
{
    private final Activity activity;

    LogoutClickListener(Activity paramChannelActivity)
    {
        this.activity = paramChannelActivity;
    }

    public final void onClick(View paramView)
    {
        LoginActivity.startLoginActivity(this.activity);
        AppUtils.dialog.dismiss();
    }
}
