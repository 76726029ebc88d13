/*
 * Clickable text span on the registration screen that opens the license screen through
 * RegLicenseActivity.start when tapped.
 */
package com.ralrilia.chat;

import android.text.style.ClickableSpan;
import android.view.View;

final class LicenseLinkSpan extends ClickableSpan {
    final RegisterActivity activity;

    LicenseLinkSpan(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onClick(View widget) {
        RegLicenseActivity.start(this.activity);
    }
}
