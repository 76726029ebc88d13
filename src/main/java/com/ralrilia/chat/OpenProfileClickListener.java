/*
 * Click listener that opens MyInfoActivity from the faction detail screen and then dismisses the
 * dialog it was built with.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class OpenProfileClickListener implements View.OnClickListener {
    final FactionDeatilActivity activity;
    private final Dialog dialog;

    OpenProfileClickListener(FactionDeatilActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.activity.startActivity(new Intent(activity, MyInfoActivity.class));
        this.dialog.dismiss();
    }
}
