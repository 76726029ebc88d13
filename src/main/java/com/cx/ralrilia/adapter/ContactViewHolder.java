/*
 * Caches the avatar, name, section-letter and container views of one ContactsAdapter row, stored
 * as that row's tag.
 */
package com.cx.ralrilia.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactViewHolder {

    ImageView avatar;
    TextView nameView;
    LinearLayout container;
    final ContactsAdapter owner;
    TextView letterView;

    ContactViewHolder(ContactsAdapter contactsadapter) {
        owner = contactsadapter;
    }
}
