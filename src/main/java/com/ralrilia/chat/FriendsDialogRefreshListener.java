/*
 * Confirms a friend deletion. It closes the activity's dialog first, then has the activity delete
 * the friend named by its targetName field.
 */
package com.ralrilia.chat;

import android.view.View;

final class FriendsDialogRefreshListener implements
        android.view.View.OnClickListener {

    FriendsDialogRefreshListener(FriendsActivity parent0) {
        activity = parent0;
    }

    @Override
    public final void onClick(View view) {
        if (activity.dialog != null)
            activity.dialog.dismiss();

        activity.deleteFriend(activity.targetName);
    }

    final FriendsActivity activity;
}
