/*
 * Closes the manager's action dialog when the attached view is clicked; nothing happens while
 * actionDialog is null.
 */
package com.ralrilia.chat;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {
    final FactionMemberManager manager;

    PopupDismissClickListener(FactionMemberManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View arg0) {
        if (manager.actionDialog != null) {
            manager.actionDialog.dismiss();
        }
    }
}
