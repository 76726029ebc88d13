/*
 * Holds the title TextView of a section header row in the member list.
 */
package com.ralrilia.chat;

import android.widget.TextView;

final class TitleViewHolder {
    TextView titleText;
    final FactionMemberManager manager;

    TitleViewHolder(FactionMemberManager manager) {
        this.manager = manager;
    }
}
