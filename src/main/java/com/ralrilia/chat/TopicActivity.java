/*
 * A screen that shows a paged, pull-to-refresh list of topics fetched from the
 * getRecommendInfoList request. loadMode records which action started the current request, so
 * onResult and onFailure know which list indicator to stop. A successful response is parsed into
 * Commodity items: on page 1 the user's own topics come first, then the pushed topics. These are
 * appended through the adapter and cached in TopicListStore. If an initial load or a load-more
 * fails, the same page is read back from that cache instead. Tapping a topic stores it in the
 * static selectedTopic and opens the detail screen, whose result updates the counts on that item.
 * The static instance, badge and count views make this screen reachable from other code.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.data.TopicListStore;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.GetModifyInfoService;
import com.cx.ralrilia.request.FeelingsRequestTask;
import com.cx.ralrilia.request.RequestCallback;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.UpdateDialog;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicActivity extends ActivitySupport implements View.OnClickListener, RequestCallback, GroupEventListener, XListViewListener {
	ProgressDialog progressDialog;
	private LinearLayout emptyLayout;
	Session session;
	/**
	 * pageIndex starts at 1. pageSize sets the request size and is also the threshold for hasMore.
	 */
	private int pageIndex = 1, pageSize = 15;
	/**
	 * 1 means an initial load or reload, 2 means load more, and 3 means pull-to-refresh.
	 */
	private int loadMode;
	private XListView listView;
	ImageView publishButton;
	private ImageView backButton;
	boolean hasMore = false;
	/**
	 * topicList backs the adapter. myTopicList holds only the page that was just parsed or read
	 * from the cache.
	 */
	ArrayList topicList = new ArrayList();
	ArrayList myTopicList = new ArrayList();
	/**
	 * The request code used when opening the detail screen. onActivityResult also expects a result
	 * code of 10.
	 */
	public int requestCode = 10;	
	
	private TextView title;
	
	Dialog confirmDialog;
	
	/**
	 * Set from the tapped view's tag in onClick and updated in place by onActivityResult.
	 */
	public static Commodity selectedTopic;
	
	String pendingKeyword;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	
	ViewHolder4 topicNotifier;
	final Html.ImageGetter imageGetter = new TopicImageGetter(this);
	String defaultHeadImgUrl = "http://www.app-server.example:8088/images//default_headimg_f.png";

	public static TextView commentCountText;

	PopupWindow popupWindow;
	static TopicActivity instance = null;
	public static TextView unreadBadgeView = null;
	VoicePlayer playerHelper;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_topic);
		MyApplication.getInstance().addActivity(this);
		session = Session.getInstance();
		// Here the auto-login flag makes the first onResume do a full reload. onResume then clears
		// it.
		session.setAutoLogin(true);
		this.imageLoader = ImageLoader.getInstance();
		// The image loader is initialised only once, and only if no earlier screen has already
		// done so.
		if (!this.imageLoader.isInited()) {
			MainActivity.initImageLoader((Context) this.context);
		}
		TopicActivity.instance= this;
		
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.defaulticon).showImageForEmptyUri(R.drawable.defaulticon).showImageOnFail(R.drawable.defaulticon).build();
		
		title = (TextView) findViewById(R.id.chat_name);
		title.setOnClickListener(new FinishOnClickListener(this));
		unreadBadgeView = (TextView) findViewById(R.id.sound_new_msg_count);
		
		listView = (XListView) findViewById(R.id.topiclist);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this, 1);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_view);
		publishButton = (ImageView) findViewById(R.id.share_img);
		
		// When the stored sex is "1", the publish button is hidden.
		if ("1".equals(Session.getSex(instance))) {
			publishButton.setVisibility(View.GONE);
		}
		
		publishButton.setOnClickListener(new TopicDefaultHeadImgClickListener(this));

		backButton = (ImageView) findViewById(R.id.notify_img);
		backButton.setOnClickListener(new OpenMyRepliesListener(this));
		// The progress dialog is created only when online. onResult and onFailure dismiss it
		// through AppUtils.
		if (isNetworkConnected()) {
			progressDialog = AppUtils.replaceProgressDialog(progressDialog, this, null, "正在请求服务器，请稍后...");
		}

	}

	@Override
	protected void onResume() {

		// The badge shows GetModifyInfoService.lastSoundCount, or is hidden when that count is 0.
		if (GetModifyInfoService.lastSoundCount == 0) {
			unreadBadgeView.setVisibility(View.INVISIBLE);
		} else {
			unreadBadgeView.setVisibility(View.VISIBLE);
			unreadBadgeView.setText(new StringBuilder().append(GetModifyInfoService.lastSoundCount).toString());
		}

		// A network reload happens when the flag is set or nothing is loaded yet. Otherwise the
		// adapter is only refreshed, so counts changed in onActivityResult appear on screen.
		if (session.isAutoLogin() || topicList.size() == 0) {
			loadMode = 1;
			pageIndex = 1;
			requestTopics(pageIndex, pageSize);
			session.setAutoLogin(false);
		} else {
			if (topicAdapter != null) {
				topicAdapter.notifyDataSetChanged();
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Any voice clip that is playing is stopped when the screen leaves the foreground.
		if (VoicePlayer.current != null) {
			VoicePlayer.current.stop();
		}
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		// Both case groups do the same thing. The clicked view's tag must hold a Commodity.
		switch (view.getId()) {

			case R.id.recommendtopicli:
			case R.id.footer_layout:
				selectedTopic = (Commodity) view.getTag();
				Intent intent = new Intent(TopicActivity.this, TopicDetailActivity.class);
				intent.putExtra("topicmodel", selectedTopic);
				startActivityForResult(intent, requestCode);
				
				break;
			case R.id.mytopicli:
			case R.id.main_bottom_say:
				selectedTopic = (Commodity) view.getTag();
				Intent intent2 = new Intent(TopicActivity.this, TopicDetailActivity.class);
				intent2.putExtra("topicmodel", selectedTopic);
				startActivityForResult(intent2, requestCode);
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode) {
			// 从话题详情返回
			if (resultCode == 10 && data != null) {
				// getName holds the topicId as a string (see parseTopics), so a topicId of 42
				// matches a name of "42". The comment count held in currency is only ever raised
				// and must parse as an integer. Followers are always copied, but visits only when
				// non-zero.
				int topicId = data.getIntExtra("topicId", 0);
				if ( selectedTopic != null && selectedTopic.getName().equals(topicId + "") ) {
					int commentCount = data.getIntExtra("commentCount", 0);
					int followersCount = data.getIntExtra("followersCount", 0);
						
					int visits = data.getIntExtra("visits", 0);					
					
					if ( selectedTopic != null && selectedTopic.getCurrency() != null ) {
						if ( commentCount > Integer.parseInt(selectedTopic.getCurrency()) ) {
							selectedTopic.setCurrency("" + commentCount );
							if ( commentCountText != null ) {
								commentCountText.setText(""+commentCount);
							}
						}	

						selectedTopic.setLocation(followersCount +"");
						if ( visits != 0 ) {
							selectedTopic.setQuantity(visits);
						}	
					}
				}
				
			}
		} 
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onResult(String result) {
		// Each mode first stops its own indicator: mode 1 shows the list and hides the empty view,
		// mode 2 stops load-more, and mode 3 stops refresh.
		switch (loadMode) {
			case 1:
				listView.setRefreshTime("");
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			break;
			case 2:
				listView.stopLoadMore();
			break;
			case 3:
				stopLoading();
			break;
			default:
			break;
		}
		try {
			// A null result makes both equals checks false, so it reaches the null test without
			// throwing. An "[]" body is skipped without parsing.
			if (!"".equals(result) && !"[]".equals(result) && result != null) {
				JSONObject json = new JSONObject(result);
				parseTopics(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppUtils.dismissProgressDialog(progressDialog);
	}

	@Override
	public final void onFailure() {
		// In modes 1 and 2 the page is read from the local cache instead, while mode 3 only stops
		// the refresh.
		switch ( loadMode ) {
			case 1:
				loadTopics();
			break;
			case 2:
				loadTopics();
				listView.stopLoadMore();
			break;
			case 3:
				stopLoading();
			break;
			default:
			break;
		}
		AppUtils.dismissProgressDialog(progressDialog);
	}
	
	private void loadTopics() {
		myTopicList.removeAll(myTopicList);
		// Reads the cached page pageIndex of type "1". Fewer than pageSize items means no further
		// pages.
		myTopicList = (ArrayList) TopicListStore.getInstance(context).loadTopics(pageIndex, pageSize, "1");
		if (myTopicList.size() < pageSize) {
			hasMore = false;
		} else {
			hasMore = true;
		}
		// The first load creates the adapter over topicList, and later loads append through
		// addItems.
		if (topicAdapter == null) {
			topicList.addAll(myTopicList);
			topicAdapter = new TopicAdapter(this, topicList);
			listView.setAdapter(topicAdapter);
		} else {
			topicAdapter.addItems(myTopicList);
		}
		listView.stopLoadMore();
	}

	TopicAdapter topicAdapter;

	protected final void showPopupMenu(Context context, View view) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.pop_publishmenu_item, null);
		// The popup is 160dp wide and appears centred 75dp below the top. Being focusable,
		// touchable outside and having a background drawable lets outside touches dismiss it.
		popupWindow = new PopupWindow(popupView, AppUtils.dpToPx(this, 160.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView sendMind = (TextView) popupView.findViewById(R.id.notify_recommend_ll);
		sendMind.setOnClickListener(new TopicOpenSendMindListener(this));
		TextView publishMnfs = (TextView) popupView.findViewById(R.id.notify_hide_ll);
		publishMnfs.setOnClickListener(new TopicOpenPublishMnsListener(this));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, AppUtils.dpToPx(this, 75.0F));
		// A key listener on the content view handles Back while the popup has focus.
		popupView.setOnKeyListener(new BackKeyDismissListener(this));
	}

	public final void showConfirmDialog() {
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_backconfirm, null);
		// The dialog uses the bottom style and closes when the user touches outside it.
		this.confirmDialog = new Dialog(this.context, R.style.DialogStyleBottom);
		this.confirmDialog.setContentView(view);
		this.confirmDialog.setCanceledOnTouchOutside(true);
		this.confirmDialog.show();
		final Button ok = (Button) view.findViewById(R.id.btn_confirm);
		final Button notifyBtn = (Button) view.findViewById(R.id.btn_notify);
		ok.setOnClickListener(new OpenMyInfoListener(this));
		notifyBtn.setOnClickListener(new TopicDismissPopupListener(this));
	}

	public static TopicActivity getInstance() {
		return instance;
	}

	public void onClickedReload(View v) {
		// Restarts from page 1 in mode 1, the same path as a first load.
		loadMode = 1;
		pageIndex = 1;
		requestTopics(pageIndex, pageSize);
	}

	private void stopLoading() {
		listView.stopRefresh();
		listView.setRefreshTime("");
	}

	private void requestTopics(int pageIndex2, int pageSize2) {
		// Carries the user id, token and paging values. RequestHelper.addCommonParams adds the
		// shared fields before the task runs.
		Bundle params = new Bundle();
		params.putString("request", "getRecommendInfoList");
		params.putString("userId", session.getCurrentUserId(this));
		params.putString("token", Session.getToken(this));
		params.putString("pageIndex", pageIndex2 + "");
		params.putString("pageSize", pageSize2 + "");
		RequestHelper.addCommonParams(params);
		StringBuilder url = new StringBuilder();
		String urlPrefix = "http://www.app-server.example/flashchat/1.3/getRecommendInfoList";
		// Uses "&" if the prefix already has a query string, otherwise "?".
		if (urlPrefix.indexOf('?') != -1) {
			url.append(urlPrefix + "&");
		} else {
			url.append(urlPrefix + "?");
		}
		appendParams(url, params);
		// 参数中含token，只记录地址
		Log.i("flashchat", urlPrefix);
		// The task gets the bare prefix and the Bundle, with this activity as its callback.
		FeelingsRequestTask task = new FeelingsRequestTask(urlPrefix, params, this);
		task.execute();
	}

	/**
	 * Keys are sorted and joined as key=value pairs with "&", without URL encoding. For example,
	 * pageIndex 1 and pageSize 15 give "pageIndex=1&pageSize=15". A null Bundle returns null.
	 */
	private static StringBuilder appendParams(StringBuilder url, Bundle params) {
		if (params != null) {
			List<String> keys = new ArrayList<String>(params.keySet());
			Collections.sort(keys);
			int index = 0;
			for (String key : keys) {
				String value = (String) params.get(key);
				if (index++ > 0) {
					url.append("&");
				}
				url.append(key).append("=").append(value);
			}
		} else {
			url = null;
		}
		return url;
	}

	private void parseTopics(JSONObject jsonObject) {
		try {
			// The response must contain startUrlList and pushTopicList, because getJSONArray
			// throws when either is absent and aborts the whole parse.
			JSONArray startUrlArray = jsonObject.getJSONArray("startUrlList");
			if (startUrlArray != null && startUrlArray.length() != 0) {
				JSONObject startUrlObj = (JSONObject) startUrlArray.get(0);
				String startUrl = startUrlObj.getString("startUrl");
				SharedPreferences spPreferences = getSharedPreferences("splash_pic", 0);
				String savedUrl = spPreferences.getString("startUrl", null);
				if (savedUrl != null && (savedUrl == null || savedUrl.equals(startUrl))) {
					spPreferences.edit().putString("startUrl", null).commit();
				} else {
					// The splash path is used only when external storage is mounted. An existing
					// cached file is deleted, and a StartUrlSaver thread is given the new URL,
					// that file and the preferences.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						File cacheFile = UpdateDialog.ensureFile(Environment.getExternalStorageDirectory() + "/flashchat/splash/app_splash_none_211.jpg");
						if (cacheFile.exists()) {
							cacheFile.delete();
							StartUrlSaver saverThread = new StartUrlSaver(this, startUrl, cacheFile, spPreferences);
							saverThread.start();
						}
					}
				}
			}

			myTopicList.clear();

			JSONArray topicArray = null;
			if ( !jsonObject.isNull("myTopic") ) {
				topicArray = jsonObject.getJSONArray("myTopic");
			}

			// Page 1 clears the shown list. The user's own topics are prepended only when a
			// non-empty user id exists and myTopic holds entries.
			if (pageIndex == 1) {
				topicList.clear();
				if (session.getCurrentUserId(this) != null && !"".equals(session.getCurrentUserId(this)) && (topicArray != null && topicArray.length() != 0)) {
					for (int i = 0; i < topicArray.length(); i++) {
						Commodity topic = new Commodity();
						JSONObject topicObj = (JSONObject) topicArray.get(i);
						// Mapping onto Commodity: name=topicId, brand=topicName,
						// thumbnail=nickName, category=startUserId, description=headImg,
						// imageUrl=orientHeadImg, stock/sales=start/finish time,
						// currency=commentCount, location=followersCount and quantity=visits.
						// startTime, finishTime and visits must be numeric strings.
						topic.setName(topicObj.getString("topicId"));
						topic.setBrand(topicObj.getString("topicName"));
						topic.setThumbnail(topicObj.getString("nickName"));
						topic.setCategory(topicObj.getString("startUserId"));
						topic.setDescription(topicObj.getString("headImg"));
						topic.setImageUrl(topicObj.getString("orientHeadImg"));
						topic.setStock(Integer.parseInt(topicObj.getString("startTime")));
						topic.setSales(Integer.parseInt(topicObj.getString("finishTime")));
						topic.setCurrency(topicObj.getString("commentCount"));
						topic.setLocation(topicObj.getString("followersCount"));
						topic.setQuantity(Integer.parseInt(topicObj.getString("visits")));
						myTopicList.add(topic);
					}
				}
			}

			JSONArray topicListArray = jsonObject.getJSONArray("pushTopicList");
			if (topicListArray.length() != 0) {
				for (int i = 0; i < topicListArray.length(); i++) {
					Commodity topic = new Commodity();
					JSONObject topicObj = (JSONObject) topicListArray.get(i);
					topic.setName(topicObj.getString("topicId"));
					topic.setBrand(topicObj.getString("topicName"));
					// Pushed topics also carry distance, which is parsed as a double into price,
					// and isFollowed, which goes into unit.
					topic.setPrice(Double.parseDouble(topicObj.getString("distance")));
					topic.setCategory(topicObj.getString("startUserId"));
					topic.setUnit(topicObj.getString("isFollowed"));
					topic.setDescription(topicObj.getString("headImg"));
					topic.setImageUrl(topicObj.getString("orientHeadImg"));
					topic.setThumbnail(topicObj.getString("nickName"));
					topic.setStock(Integer.parseInt(topicObj.getString("startTime")));
					topic.setSales(Integer.parseInt(topicObj.getString("finishTime")));
					topic.setCurrency(topicObj.getString("commentCount"));
					topic.setLocation(topicObj.getString("followersCount"));
					topic.setQuantity(Integer.parseInt(topicObj.getString("visits")));
					
					myTopicList.add(topic);
				}
			}

			// The own and pushed topics are counted together, so page 1 with 3 own and 15 pushed
			// gives 18, which is at least 15, so hasMore is true.
			if (myTopicList.size() < pageSize) {
				hasMore = false;
			} else {
				hasMore = true;
			}
			if (topicAdapter == null) {
				topicList.addAll(myTopicList);
				topicAdapter = new TopicAdapter(this, topicList);
				listView.setAdapter(topicAdapter);
			} else {
				topicAdapter.addItems(myTopicList);
			}
			
			// The cache is wiped only for page 1, and later pages are added on top of it.
			if ( pageIndex == 1 ) {
				TopicListStore.getInstance(this);
				TopicListStore.deleteByType("");
			}
			
			TopicListStore.getInstance(this);
			TopicListStore.saveTopics(myTopicList, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onRefresh() {
		// Offline, a short toast (duration 0) is shown and the refresh indicator stops. Online,
		// page 1 is requested in mode 3.
		if (!isNetworkConnected()) {
			Toast.makeText(this.context, "", 0).show();
			listView.stopRefresh();
		} else {
			pageIndex = 1;
			loadMode = 3;
			requestTopics(pageIndex, pageSize);

		}
	}

	@Override
	public final void onLoadMore() {
		// pageIndex is advanced before hasMore is checked, so it grows even when no request is
		// sent. The next refresh or reload sets it back to 1.
		pageIndex++;
		if (hasMore) {
			loadMode = 2;
			requestTopics(pageIndex, pageSize);
		} else {
			if (!isNetworkConnected()) {
				Toast.makeText(this.context, "", 0).show();
			}
			listView.stopLoadMore();
		}
	}

}
