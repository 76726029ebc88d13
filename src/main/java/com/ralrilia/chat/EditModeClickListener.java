/*
 * Puts the member screen into delete mode. It closes the action dialog, swaps the menu button for
 * the done button, and redraws the list so removable rows show their delete icon.
 */
package com.ralrilia.chat;

import android.view.View;

final class EditModeClickListener implements View.OnClickListener {
    final FactionMemberManager manager;

    EditModeClickListener(FactionMemberManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View arg0) {
        if (manager.actionDialog != null) {
            manager.actionDialog.dismiss();
            manager.menuButton.setVisibility(View.GONE);
            manager.doneButton.setVisibility(View.VISIBLE);
        }
        // This is set even when no dialog is open; the buttons are swapped only inside the check
        // above.
        manager.deleteMode = true;
        manager.memberAdapter.notifyDataSetChanged();
    }
}
