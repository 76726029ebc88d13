/*
 * Opens WomeanFactionActivity from the first screen when the attached view is clicked, with an
 * explicit intent that carries no extras.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class WomenFactionClickListener implements View.OnClickListener {
    final FirstActivity activity;

    WomenFactionClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        this.activity.startActivity(new Intent(this.activity, WomeanFactionActivity.class));
    }
}
