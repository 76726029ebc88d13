/*
 * Drives the home feed: a list whose header holds three fixed banners and a swipeable ad pager,
 * with topic entries below. onCreate builds the header and adapters, publishes the static instance
 * and requests the main list from the server. refreshOnResume then chooses between three actions:
 * redrawing, reloading from the server, or, when offline, loading topics stored locally. The
 * session's auto-login flag decides between redrawing and reloading. It is raised around the first
 * request and lowered after every reload.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.data.MindTopicDao;
import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.StringPair;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.InsideViewPage;
import com.cx.ralrilia.view.OnBannerClickListener;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends ActivitySupport implements
		StoragePaths, OnBannerClickListener, XListViewListener {

	public static TextView headerTitle;
	public static TextView headerSubtitle;
	public static Advertisement homeData;
	Session session;
	List feedItems;
	TopicListAdapter feedAdapter;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Set in every onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static FirstActivity instance;
	VoicePlayer audioPlayer;
	EmoticonManager localStore;
	final Html.ImageGetter imageGetter = new FirstImageGetter(
			this);
	XListView feedList;
	ImageView placeholderImage;
	ImageView banner1;
	ImageView banner2;
	ImageView banner3;
	InsideViewPage bannerPager;
	List bannerItems;
	ViewHolder2 pagerAdapter;
	String statusText;
	LinearLayout dotsContainer;
	/**
	 * Reset to 0 each time the screen is created.
	 */
	public static int pendingCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		session = Session.getInstance();
		imageLoader = ImageLoader.getInstance();
		localStore = new EmoticonManager(context);
		instance = this;
		// Initializes the shared image loader if no earlier screen has done so, before any image
		// here is requested.
		if (!imageLoader.isInited())
			MainActivity.initImageLoader((Context) context);
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		View header = LayoutInflater.from(context).inflate(
				R.layout.header_first, null);
		banner2 = (ImageView) header.findViewById(R.id.banner2);
		banner1 = (ImageView) header.findViewById(R.id.banner1);
		banner1.setOnClickListener(new TopicClickListener(
				this));
		banner2.setOnClickListener(new MyMindClickListener(
				this));
		banner3 = (ImageView) header.findViewById(R.id.banner3);
		banner3.setOnClickListener(new WomenFactionClickListener(
				this));
		bannerPager = (InsideViewPage) header.findViewById(R.id.ad_pager);
		bannerPager.setPageClickListener(this);
		feedList = (XListView) findViewById(R.id.lv_foot);
		feedList.addHeaderView(header);
		feedList.setPullLoadEnable(false);
		feedList.setPullRefreshEnable(true);
		feedList.setXListViewListener(this, 102);
		placeholderImage = (ImageView) findViewById(R.id.placeholder_image);
		placeholderImage.setImageResource(R.drawable.placeholder_square);
		bannerItems = new ArrayList();
		bannerPager.setAdapter(new AdPagerAdapter(this,
				bannerItems));
		bannerPager.setOnPageChangeListener(new PageChangeListener2());
		bannerPager.setCurrentItem(0);
		pendingCount = 0;
		dotsContainer = (LinearLayout) findViewById(R.id.ll_viewpager_number);
		feedItems = new ArrayList();
		feedAdapter = new TopicListAdapter(this, feedItems);
		feedList.setAdapter(feedAdapter);
		// The flag is raised while the first request is sent and lowered right after.
		// refreshOnResume treats a raised flag as a call to reload.
		session.setAutoLogin(true);
		requestMainList();
		feedList.smoothScrollToPosition(1);
		session.setAutoLogin(false);
	}

	final void loadLocalFeed() {
		// Empties the feed in place and refills it from MindTopicDao, so the adapter keeps the
		// same list object.
		feedItems.removeAll(feedItems);
		feedItems.addAll(MindTopicDao.getInstance(context)
				.queryTopics(1, 5, 3));
		feedAdapter.notifyDataSetChanged();
	}

	final void requestMainList() {
		Bundle params = new Bundle();
		params.putString("request", "getMainList");
		params.putString("userId", session.getCurrentUserId(this));
		params.putString("token", session.getToken(this));
		RequestHelper.request(
				"http://www.chatapp.example/flashchat/1.3/getMainList",
				params, Boolean.valueOf(false), new MainListCallback(this));
	}

	public final void refreshOnResume() {
		Log.i("flashchat", "FirstActivity.onResume()");
		if (session == null) {
			session = Session.getInstance();
		}
		if (isNetworkConnected()) {
			// If auto-login is off and a feed list exists, resuming only redraws. Otherwise it
			// reloads and lowers the flag, so the next resume only redraws.
			if ((!session.isAutoLogin()) && (feedItems != null)) {

				if (feedAdapter != null) {
					feedAdapter.notifyDataSetChanged();
				}

			} else {
				requestMainList();
				feedList.smoothScrollToPosition(1);
				session.setAutoLogin(false);
			}
		} else {
			// With no network, the feed shows the topics stored locally instead of calling the
			// server.
			loadLocalFeed();
		}
	}

	public static void handlePause() {
		Log.i("flashchat", "FirstActivity.onPause()");
		// Pausing stops any voice clip still playing, so it doesn't continue while the screen is
		// hidden.
		if (VoicePlayer.current != null) {
			VoicePlayer.current.stop();
		}
	}

	public static void handleDestroy() {
		Log.i("flashchat", "FirstActivity.onDestroy()");
	}

	@Override
	public final void onRefresh() {
		// RefreshTask runs after a 1000 ms delay rather than at once.
		new Handler().postDelayed(new RefreshTask(this),
				1000L);
	}

	@Override
	public final void onLoadMore() {

	}

	@Override
	public final void onBannerClick(View v) {
		// The clicked page's tag is a StringPair; its second value is opened as a web URL in
		// WebViewActivity.
		StringPair item = (StringPair) v.getTag();
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("webUrl", item.getSecond());
		startActivity(intent);
	}

}
