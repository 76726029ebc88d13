/*
 * Click handler that closes the license screen and reports result code 111 to the activity that
 * started it for a result.
 */
package com.ralrilia.chat;

import android.view.View;

final class CloseLicenseListener implements View.OnClickListener {
    final RegLicenseActivity activity;

    CloseLicenseListener(RegLicenseActivity regLicenseActivity) {
        this.activity = regLicenseActivity;
    }

    @Override
    public final void onClick(View v) {
        // The result code is set before finish so that it travels back with the closing screen.
        this.activity.setResult(111);
        this.activity.finish();
    }
}
