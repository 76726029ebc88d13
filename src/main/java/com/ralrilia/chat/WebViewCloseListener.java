/*
 * Closes the WebViewActivity when the view is clicked, by calling finish.
 */
package com.ralrilia.chat;

import android.view.View;

final class WebViewCloseListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewCloseListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
