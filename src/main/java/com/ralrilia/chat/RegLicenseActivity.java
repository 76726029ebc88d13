/*
 * Shows a bundled HTML licence page in a zoomable WebView, opened for a result through start();
 * the back link and agree button each get a listener built on this activity.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class RegLicenseActivity extends Activity {
    private TextView licenseLink;
    private WebView licenseView;
    /**
     * Default text encoding for the page when it declares none; it is applied before the page
     * loads.
     */
    private String encoding = "GBK";

    static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, RegLicenseActivity.class), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is FEATURE_NO_TITLE; it must be requested before setContentView or the
        // platform throws.
        requestWindowFeature(1);
        setContentView(R.layout.activity_reg_license);
        MyApplication.getInstance().addActivity(this);
        this.licenseView = (WebView) findViewById(R.id.webView);
        WebSettings settings = this.licenseView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName(this.encoding);
        this.licenseView.loadUrl("file:///android_asset/licensing.html");
        this.licenseLink = (TextView) findViewById(R.id.back);
        this.licenseLink.setOnClickListener(new RegLicenseFinishClickListener(this));
        ((Button) findViewById(R.id.buttonAgree)).setOnClickListener(new CloseLicenseListener(this));
    }
}
