/*
 * Shows the page whose URL arrives in the "webUrl" extra in a WebView with zoom, wide viewport and
 * JavaScript enabled. The hardware Back key steps back through the page history before it closes
 * the screen.
 */
package com.ralrilia.chat;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;

public class WebViewActivity extends ActivitySupport {

	private WebView webView;
	private TextView backView;
	private TextView titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_main);
		backView = (TextView) findViewById(R.id.leftButton);
		backView.setOnClickListener(new WebViewCloseListener(this));
		titleName = (TextView) findViewById(R.id.custom_title_name);
		titleName.setText("网页");
		// A missing extra gives a null URL, which is passed unchanged to loadUrl.
		String url = getIntent().getStringExtra("webUrl");
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new UrlLoadingWebViewClient(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while one exists, and only falls through to the normal
		// close once the history is empty.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面

			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
