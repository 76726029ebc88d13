/*
 * Holds the avatar, nickname and remove-icon views of one member row; MemberListAdapter stores it
 * in the row's tag for reuse.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.view.CircularImage;

final class MemberViewHolder {
    CircularImage avatar;
    TextView nameText;
    ImageView removeButton;
    final FactionMemberManager manager;

    MemberViewHolder(FactionMemberManager manager) {
        this.manager = manager;
    }
}
