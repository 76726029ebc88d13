package com.ralrilia.chat;

import android.view.View;

/**
 * Closes the license screen without setting a result.
 */
final class FinishClickListener5 implements View.OnClickListener {
    final RegLicenseActivity activity;

    FinishClickListener5(RegLicenseActivity regLicenseActivity) {
        this.activity = regLicenseActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
