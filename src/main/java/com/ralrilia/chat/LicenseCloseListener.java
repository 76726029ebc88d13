/*
 * Closes the license screen by finishing its activity whenever the attached view is clicked.
 */
package com.ralrilia.chat;

import android.view.View;

final class LicenseCloseListener
        implements android.view.View.OnClickListener {
    final LicenseActivity activity;

    LicenseCloseListener(LicenseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
