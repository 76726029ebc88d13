/*
 * Closes the main screen's more menu when the back key reaches the view this listener is attached
 * to.
 */
package com.ralrilia.chat;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener
        implements android.view.View.OnKeyListener {
    final MainActivity activity;

    BackKeyListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        boolean flag = false;
        // Code 4 is KeyEvent.KEYCODE_BACK; only that key is consumed by returning true, and other
        // keys pass on.
        if (i == 4) {
            activity.moreMenu.dismiss();
            // Cleared after dismissal so the menu listeners' null checks skip it later.
            activity.moreMenu = null;
            flag = true;
        }
        return flag;
    }
}
