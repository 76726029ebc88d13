/*
 * Click handler that opens RegLicenseActivity for a result under request code 200;
 * CloseLicenseListener answers with result code 111.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenLicenseClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    OpenLicenseClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startActivityForResult(new Intent(this.activity, RegLicenseActivity.class), 200);
    }
}
