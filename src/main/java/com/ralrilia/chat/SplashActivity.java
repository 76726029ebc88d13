/*
 * Startup screen shown for one second before moving on to the guide, the main screen or login. It
 * shows a downloaded splash image from external storage when one exists and the bundled one
 * otherwise. When the home-screen shortcut was never recorded as made, or the stored version name
 * differs from the installed one, it removes the old launcher shortcut and installs a new one
 * pointing at this activity, then saves the version and the marker.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.ImageView;

import java.io.File;

public class SplashActivity extends Activity {
	ImageView splashImage;
	Session session;

	boolean isFirstIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		splashImage = (ImageView)findViewById(R.id.splash_image);
		//将activity添加到容器中
		MyApplication.getInstance().addActivity(this);
		
		// A splash image saved earlier under the app's external-storage folder replaces the
		// bundled drawable.
		File f = new File(Environment.getExternalStorageDirectory()+"/flashchat/splash/app_splash_none_211.jpg");
		if(f.exists()){
			String uri=Environment.getExternalStorageDirectory()+"/flashchat/splash/app_splash_none_211.jpg";
			
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// A sample size of 2 halves the width and height, so a 1080×1920 file is decoded as
			// 540×960, a quarter of the pixels.
			opt.inSampleSize=2;
			Bitmap bitmap = BitmapFactory.decodeFile(uri, opt);
			splashImage.setImageBitmap(bitmap);
		}else{
			Drawable drawable = getResources().getDrawable(R.drawable.splash);
			splashImage.setBackgroundDrawable(drawable);
		}

		session = Session.getInstance();
		// 更新桌面图标
		String packageName = getPackageName();
		PackageManager packageManager = getPackageManager();
		String currentVersionName = null;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, 0);
			currentVersionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String lastVersionName = session.getCurrentVersionName(this);
		// 读取标记当前程序第一次运行的参数，默认值为true，表示第一次运行
		SharedPreferences preferences = getSharedPreferences("first_pref",
				Context.MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		// Shortcuts are left alone only when they were marked as made and the version is unchanged
		// or unknown; a first run or an upgrade recreates them.
		if (session.isDeskCreated(this)
				&& (currentVersionName == null
						|| lastVersionName == null 
						|| lastVersionName.equals(currentVersionName))) {
			// Do nothing
		} else {
			// 删除之前的图标
			Intent shortcut = new Intent(
					"com.android.launcher.action.UNINSTALL_SHORTCUT");
			// 获取当前应用名称
			String title = getString(R.string.app_name);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			// The shortcut to remove is identified by this activity's full class name inside the
			// package.
			String appClass = getPackageName() + "." + getLocalClassName();
			ComponentName comp = new ComponentName(getPackageName(), appClass);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
					new Intent(Intent.ACTION_MAIN).setComponent(comp));
			sendBroadcast(shortcut);
			// 创建当前应用的桌面图标
			Intent shortcut2 = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// 不允许重复创建
			shortcut2.putExtra("duplicate", false);
			// duplicate set to false asks the launcher not to add a second icon with the same
			// name.
			shortcut2.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name));
			Parcelable icon = Intent.ShortcutIconResource.fromContext(
					getApplicationContext(), R.drawable.launch_icon);
			shortcut2.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			Intent intent = new Intent(getApplicationContext(),
					SplashActivity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcut2.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			sendBroadcast(shortcut2);

			// Saving the version and marking the shortcut as made keeps later launches out of this
			// branch until the version changes.
			session.saveCurrentVersionName(this, currentVersionName);
			session.markDeskCreated(this);
		}


		// Waits 1000 ms on the main thread, then the runnable calls navigateNext.
		new Handler().postDelayed(new SplashStartRunnable(this), 1000);
	}

	/**
	 * 转至下个页面
	 */
	final void navigateNext() {
		// First launch goes to the guide, then a saved login restarts the main screen, otherwise
		// login opens; the splash always closes itself so Back does not return to it.
		if (isFirstIn) {
			startActivity(new Intent(this, GuideActivity.class));
		} else if (session.isLoggedIn(this)) {
			MainActivity.restartMain(this);
		} else {
			LoginActivity.startLoginActivity(this);
		}
		
		finish();
	}
}
