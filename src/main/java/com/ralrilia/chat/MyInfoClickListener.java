/*
 * Opens MyInfoActivity and then dismisses the activity's login dialog.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class MyInfoClickListener implements View.OnClickListener {
    final DetailAboutMeActivity activity;

    MyInfoClickListener(DetailAboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MyInfoActivity.class);
        activity.startActivity(intent);
        // Unlike PopupDismissListener, this has no null check, so loginDialog must exist when the
        // click happens.
        activity.loginDialog.dismiss();
    }
}
