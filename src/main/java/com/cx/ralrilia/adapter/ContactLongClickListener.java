/*
 * On a long press of a contact row, hands the pressed view and its tagged FriendInfo to the owning
 * activity's action dialog.
 */
package com.cx.ralrilia.adapter;

import android.view.View;

final class ContactLongClickListener implements View.OnLongClickListener {
    final ContactsAdapter owner;

    ContactLongClickListener(ContactsAdapter contactsadapter) {
        owner = contactsadapter;
    }

    @Override
    public boolean onLongClick(View view) {
        com.cx.ralrilia.model.FriendInfo friendinfo = (com.cx.ralrilia.model.FriendInfo) view.getTag();

        owner.activity.showActionDialog(view, friendinfo);
        // Returning true consumes the long press, so the row's ordinary click listener does not
        // also fire.
        return true;
    }
}
