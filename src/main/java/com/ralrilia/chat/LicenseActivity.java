/*
 * Displays the bundled licensing.html asset in a zoomable WebView, with a back control handled by
 * LicenseCloseListener.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class LicenseActivity extends Activity {
	final String mimeType = "text/html";
	final String encoding = "GBK";
	private WebView webView;
	private TextView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.web);
		MyApplication.getInstance().addActivity(this);
		backButton = (TextView) this.findViewById(R.id.back);
		webView = (WebView) this.findViewById(R.id.webView);
		WebSettings localWebSettings = webView.getSettings();
		localWebSettings.setSupportZoom(true);
		localWebSettings.setBuiltInZoomControls(true);
		// GBK is the default encoding the WebView uses to decode the page when the page declares
		// no charset of its own.
		webView.getSettings().setDefaultTextEncodingName(encoding);
		// The page is loaded from the app's own assets folder.
		webView.loadUrl("file:///android_asset/licensing.html");
		backButton.setOnClickListener(new LicenseCloseListener(this));
	}
}
