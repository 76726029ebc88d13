/*
 * Dismisses the activity's login dialog on click, and does nothing if no dialog has been created.
 */
package com.ralrilia.chat;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
    final DetailAboutMeActivity activity;

    PopupDismissListener(DetailAboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loginDialog != null) {
            activity.loginDialog.dismiss();
        }
    }

}
