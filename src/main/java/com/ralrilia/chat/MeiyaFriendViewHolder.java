/*
 * Caches the views of one friend checkbox row; the adapter stores it as the row's tag, and the
 * click listener reads it back to flip the checkbox.
 */
package com.ralrilia.chat;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cx.ralrilia.view.CircularImage;

final class MeiyaFriendViewHolder {
    CheckBox checkBox;
    LinearLayout container;
    CircularImage avatar;
    final MeiyaFriendActivity activity;
    TextView name;
    TextView time;

    MeiyaFriendViewHolder(MeiyaFriendActivity activity) {
        this.activity = activity;
    }
}
