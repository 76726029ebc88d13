/*
 * Keeps link navigation inside the WebViewActivity's WebView by loading each requested URL into
 * the same view.
 */
package com.ralrilia.chat;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 如果要打开新的链接，应该在当前Webview中显示，而不是调用浏览器打开新页面
 */
final class UrlLoadingWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	UrlLoadingWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning false lets the WebView handle the URL itself rather than passing it to another
		// app.
		return false;
	}
}
