/*
 * Dismisses the dialog captured at construction when clicked; a null dialog makes the click a
 * no-op.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final WomeanFactionListActivity activity;

    DismissDialogClickListener(WomeanFactionListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
