/*
 * On click, dismisses the main screen's loading dialog if one exists; the field keeps its
 * reference afterward, so a later click dismisses it again.
 */
package com.ralrilia.chat;

import android.view.View;

final class DismissPopupListener
        implements android.view.View.OnClickListener {
    final MainActivity activity;

    DismissPopupListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onClick(View view) {
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
    }
}
