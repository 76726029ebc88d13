/*
 * Click listener that closes the dialog it was built with, and does nothing when that dialog is
 * null.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final FactionDeatilActivity activity;
    private final Dialog dialog;

    DismissClickListener(FactionDeatilActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (this.dialog != null)
            this.dialog.dismiss();
    }
}
