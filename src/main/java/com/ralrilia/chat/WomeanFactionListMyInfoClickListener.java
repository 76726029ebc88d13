/*
 * Opens MyInfoActivity from a dialog on the faction list screen, then dismisses that dialog. The
 * dialog is passed in at construction rather than read from the activity.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class WomeanFactionListMyInfoClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final WomeanFactionListActivity activity;

    WomeanFactionListMyInfoClickListener(WomeanFactionListActivity activity, Dialog dialog1) {
        this.activity = activity;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MyInfoActivity.class);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
