/*
 * Opens MyInfoActivity from MainActivity, then closes the activity's loading dialog.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class MainMyInfoClickListener
        implements android.view.View.OnClickListener {
    final MainActivity activity;

    MainMyInfoClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onClick(View view) {
        // The explicit intent targets MyInfoActivity and carries no extras.
        Intent intent = new Intent(activity, MyInfoActivity.class);
        activity.startActivity(intent);
        // loadingDialog must be non-null here, because unlike DismissPopupListener there is no
        // check.
        activity.loadingDialog.dismiss();
    }
}
