/*
 * Builds the main tabbed screen. It configures the process-wide image loader, wires three tab
 * headers and a sliding indicator, and embeds the window of a single child activity as the only
 * ViewPager page through a LocalActivityManager. It then sends a version-info request whose result
 * goes to VersionCheckCallback. The lifecycle callbacks forward create, resume, pause and destroy
 * to that manager so the embedded activity follows the host. The latest instance and the three tab
 * TextViews are exposed through static fields, and bitmaps decoded here are kept in a list and
 * recycled on destroy.
 */
package com.ralrilia.chat;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.cx.ralrilia.activity.ActivitySupportTab;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.UpdateDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForgedMainActivity extends ActivitySupportTab implements StoragePaths {
	static final String TAG = ForgedMainActivity.class.getSimpleName();
	/**
	 * Set to the most recently created instance in onCreate and never cleared in this class.
	 */
	private static ForgedMainActivity instance;
	private List pageViews;
	private ImageView indicatorImage;
	private RelativeLayout tabOneLayout;
	private TextView helpText;
	private RelativeLayout tabTwoLayout;
	private RelativeLayout tabThreeLayout;
	public static TextView tabOneText;
	public static TextView tabTwoText;
	public static TextView tabThreeText;
	String loginToken;
	String loginName;
	public static int versionCode;
	private String versionName;
	TextView accentLabel;
	TextView tabTwoLabel;
	TextView tabThreeLabel;
	ViewPager pager;
	int pageWidth;
	Dialog dialog;
	Session userSession;
	/**
	 * Created in onCreate with single mode on, so the manager keeps only one child activity
	 * resumed at a time.
	 */
	LocalActivityManager activityManager = null;
	/**
	 * Always 0 after onCreate, because pageWidth is set to the same value just before it is
	 * derived; e.g. i = 360 gives (360 - 360) / 2 = 0.
	 */
	int scrollOffset = 0;
	int scrollPosition = 0;
	/**
	 * Bitmaps owned by this activity; onDestroy recycles each entry that is non-null and not
	 * already recycled.
	 */
	private List bitmaps = new ArrayList();

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		instance = this;
		setContentView(R.layout.main_fragment);
		MyApplication.getInstance().addActivity(this);
		userSession = Session.getInstance();
		CacheDirectory.initCacheDir(this);
		this.activityManager = new LocalActivityManager(this, true);
		// The manager must receive the saved state before startActivity embeds a child below, so
		// the child can restore from it.
		this.activityManager.dispatchCreate(paramBundle);

		Context localContext = getApplicationContext();
		// The memory cache defaults to 2 MiB; on API 5 and later it is one eighth of the memory
		// class in whole MiB, e.g. memory class 64 gives 64 / 8 = 8, so 8 MiB, while a class below
		// 8 gives 0.
		int localDisplaySize = 1048576 * 2;
		if (Build.VERSION.SDK_INT >= 5)
			localDisplaySize = 1048576 * (((ActivityManager) localContext.getSystemService("activity"))
					.getMemoryClass() / 8);
		// Lowers loader thread priority, keeps one size per image in memory, names disk files by
		// MD5, runs queued tasks LIFO so the newest request loads first, and caches in memory and
		// on disk by default.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration localImageLoaderConfig = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(localContext).threadPriority(Thread.NORM_PRIORITY - 2).memoryCacheSize(localDisplaySize).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()).build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(localImageLoaderConfig);

		this.helpText = ((TextView) findViewById(R.id.activity_main_help));
		LogoutClickListener LogoutClickListener = new LogoutClickListener(
				this);
		this.helpText.setOnClickListener(LogoutClickListener);

		tabOneText = ((TextView) findViewById(R.id.text1));
		tabTwoText = ((TextView) findViewById(R.id.text2));
		tabThreeText = ((TextView) findViewById(R.id.text3));
		this.tabOneLayout = ((RelativeLayout) findViewById(R.id.tab_one_layout));
		this.tabTwoLayout = ((RelativeLayout) findViewById(R.id.tab_two_layout));
		this.tabThreeLayout = ((RelativeLayout) findViewById(R.id.tab_three_layout));

		this.accentLabel = ((TextView) findViewById(R.id.label1));
		this.tabTwoLabel = ((TextView) findViewById(R.id.label2));
		this.tabThreeLabel = ((TextView) findViewById(R.id.label3));

		// Each header gets a listener carrying its tab index, 0 to 2.
		this.tabOneLayout.setOnClickListener(new TabClickListener(this, 0));
		this.tabTwoLayout.setOnClickListener(new TabClickListener(this, 1));
		this.tabThreeLayout.setOnClickListener(new TabClickListener(this, 2));
		// Tab one starts highlighted, matching pager item 0 set below.
		this.accentLabel.setTextColor(getResources().getColor(
				R.color.bg_navigation_select));

		this.indicatorImage = ((ImageView) findViewById(R.id.uuimgguide));

		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		localOptions.inPurgeable = true;
		localOptions.inInputShareable = true;
		Bitmap localBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.indicator_arrow, localOptions);
		// The arrow bitmap's width is only a first value; it is replaced by one third of the
		// screen width a few lines down.
		this.pageWidth = localBitmap.getWidth();
		this.bitmaps.add(localBitmap);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		// One third of the screen width per tab, e.g. 1080 px gives 360 px, applied to the
		// indicator's width.
		int i = localDisplayMetrics.widthPixels / 3;
		this.indicatorImage.getLayoutParams().width = i;
		this.pageWidth = i;
		this.scrollOffset = ((i - this.pageWidth) / 2);

		pager = (ViewPager) findViewById(R.id.vPager);
		this.pageViews = new ArrayList();

		// The key "TopicActivity" names the embedded child; onResume and onPause look it up by the
		// same key.
		Intent localIntent1 = new Intent(this, TopicActivity.class);
		View localView1 = this.activityManager.startActivity("TopicActivity",
				localIntent1).getDecorView();
		this.pageViews.add(localView1);

		ViewPagerAdapter localPagerAdapter = new ViewPagerAdapter(this,
				this.pageViews);
		pager.setAdapter(localPagerAdapter);
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		checkAllNetworksConnected();
		showSdCardError();
		String packagename = getPackageName();
		PackageManager pm = getPackageManager();
		// If the lookup fails, versionName stays null and the static versionCode keeps its earlier
		// value.
		try {
			versionName = pm.getPackageInfo(packagename, 0).versionName;
			versionCode = pm.getPackageInfo(packagename, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Bundle params = new Bundle();
		params.putString("request", "getVersionInfo");
		params.putString("type", "0");
		// The response is handled asynchronously by VersionCheckCallback bound to this activity.
		RequestHelper.request("http://api.chat.example/flashchat/1.3/getVersionInfo", params, false, new VersionCheckCallback(this));
	}

	/**
	 * Passes the activity's loginToken and loginName fields as they currently stand.
	 */
	static void showUpdateDialog(ForgedMainActivity activity) {
		new UpdateDialog().show(activity, activity.loginToken, activity.loginName);
	}

	/**
	 * The view with id ok gets LogoutDismissListener, and the view with id cancel gets
	 * ForgedMainDismissClickListener.
	 */
	public final void showConfirmDialog() {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_yuyin_layout, null);
		dialog = new Dialog(context, R.style.PicDialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button cancelButton = (Button) v.findViewById(R.id.ok);
		Button okButton = (Button) v.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new LogoutDismissListener(this));
		okButton.setOnClickListener(new ForgedMainDismissClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys the shared loader singleton, which FriendsActivity also obtains through
		// getInstance.
		if (com.nostra13.universalimageloader.core.ImageLoader.getInstance() != null) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
		}
		// pager is non-null only once onCreate has reached the pager setup, so the embedded child
		// is torn down only in that case.
		if (this.pager != null)
			this.activityManager.dispatchDestroy(isFinishing());
		Iterator localIterator = this.bitmaps.iterator();
		while (localIterator.hasNext()) {
			Bitmap localBitmap = (Bitmap) localIterator.next();
			if ((localBitmap != null) && (!localBitmap.isRecycled()))
				localBitmap.recycle();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards resume so the embedded child activity becomes active with the host.
		this.activityManager.dispatchResume();
		if (this.pager != null)
			this.activityManager.getActivity("TopicActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes isFinishing so the embedded child learns whether the host is going away for good.
		this.activityManager.dispatchPause(isFinishing());
		if (this.pager != null)
			this.activityManager.getActivity("TopicActivity");
	}
}
