/*
 * Holds the views of one FriendRequestAdapter row so they are looked up once per inflated view;
 * owner points back to that adapter.
 */
package com.cx.ralrilia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ContactHolder {


    ImageView avatar;
    TextView nameView;
    TextView subtitleView;
    RelativeLayout container;
    final FriendRequestAdapter owner;
    TextView letterView;

    ContactHolder(FriendRequestAdapter friendrequestadapter) {
        owner = friendrequestadapter;

    }
}
