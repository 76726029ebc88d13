/*
 * Makes the search field focusable in touch mode when it is touched. Returning false leaves the
 * touch to the field's own handling, so the field still processes it.
 */
package com.ralrilia.chat;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {
    final FactionMemberManager manager;

    FocusTouchListener(FactionMemberManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean onTouch(View arg0, MotionEvent event) {
        manager.searchInput.setFocusableInTouchMode(true);
        return false;
    }
}
