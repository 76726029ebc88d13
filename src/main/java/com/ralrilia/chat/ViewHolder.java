/*
 * Holds the views of one row (an action icon, layout and text, an avatar, a bottom layout, and
 * count, subtitle and title texts); it has no behavior of its own.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
    ImageView actionIcon;
    LinearLayout actionLayout;
    TextView actionText;
    ImageView avatarView;
    LinearLayout bottomLayout;
    TextView countView;
    TextView subtitleView;
    TextView titleView;

    ViewHolder() {
    }
}
