/*
 * Click handler that closes the registration screen by finishing the RegisterActivity it was
 * given.
 */
package com.ralrilia.chat;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    BackClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
