/*
 * Reads the installed version when created and sends one getVersionInfo request of type "0",
 * passing the activity itself to the callback. The fields below are the state that this callback
 * and the click handler share.
 */
package com.ralrilia.chat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.UpdateDialog;

/**
 * About screen: shows the version and asks the server for a newer one (AboutVersionCallback);
 * when there is one, the upgrade row opens the update dialog.
 */
public class AboutRalriLiaActivity extends ActivitySupport implements View.OnClickListener {
	TextView versionTextView;
	RelativeLayout upgradeLayout;
	/**
	 * Stays 0 if the package lookup fails, and the version label is then left unchanged.
	 */
	int currentVersionCode;
	/**
	 * downloadUrl and changeLog are never assigned in this class. A tap on the upgrade row passes
	 * whatever they hold at that moment, which is null until they are assigned.
	 */
	String downloadUrl;
	String changeLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_ralrilia);
		findViewById(R.id.back).setOnClickListener(this);
		TextView versionName = (TextView) findViewById(R.id.tv_version_name);
		versionTextView = (TextView) findViewById(R.id.tvToast);
		upgradeLayout = (RelativeLayout) findViewById(R.id.rl_update);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			currentVersionCode = info.versionCode;
			versionName.setText(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Bundle params = new Bundle();
		params.putString("request", "getVersionInfo");
		params.putString("type", "0");
		RequestHelper.request("http://www.appserver.example/flashchat/1.3/getVersionInfo", params, false,
				new AboutVersionCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_update:
			new UpdateDialog().show(this, downloadUrl, changeLog);
			break;
		default:
			break;
		}
	}
}
