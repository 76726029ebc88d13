/*
 * Click handler for RegLicenseActivity that ends that screen, returning the user to the activity
 * beneath it.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * Closes the license screen without setting a result.
 */
final class RegLicenseFinishClickListener implements View.OnClickListener {
    final RegLicenseActivity activity;

    RegLicenseFinishClickListener(RegLicenseActivity regLicenseActivity) {
        this.activity = regLicenseActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
