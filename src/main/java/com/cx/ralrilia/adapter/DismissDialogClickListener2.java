/*
 * Closes the FriendRequestAdapter's current dialog when clicked, and does nothing if the adapter
 * holds no dialog.
 */
package com.cx.ralrilia.adapter;

import android.view.View;

final class DismissDialogClickListener2 implements View.OnClickListener {
    final FriendRequestAdapter owner;

    DismissDialogClickListener2(FriendRequestAdapter friendrequestadapter) {
        owner = friendrequestadapter;

    }

    @Override
    public void onClick(View view) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
