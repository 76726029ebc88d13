/*
 * Set on part of the login screen's text, so tapping that span opens the license page through
 * RegLicenseActivity.start with the login activity.
 */
package com.ralrilia.chat;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that opens the registration license page.
 */
final class WXLoginLicenseClickableSpan extends ClickableSpan {
	final WXLoginActivity activity;

	WXLoginLicenseClickableSpan(WXLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View widget) {
		RegLicenseActivity.start(activity);
	}
}
