/*
 * Shows the signed-in user's conversation list in a pull-to-refresh XListView and routes taps to
 * group or one-to-one chat screens. Every reload path (onCreate, onRefresh, reloadData,
 * onReloadRequested) posts the same message to a ConversationListHandler bound to this activity.
 * The static finishRefresh ends the pull-to-refresh indicator. The list, its adapter and the
 * latest instance are static, so other classes reach this screen through them, and each onCreate
 * replaces all three. Long presses go to ConversationItemLongClickListener, and showItemDialog
 * opens a one-button dialog next to the pressed row.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.Profile;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

// 好友对话消息列表

public class NewConversationActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener, GroupEventListener, XListViewListener {

	static final String TAG = NewConversationActivity.class.getSimpleName();

	/**
	 * Shared through static access and replaced by a fresh empty list in every onCreate, so a
	 * reference taken earlier no longer matches what the adapter shows.
	 */
	public static ArrayList conversationList;
	public static ConversationListAdapter conversationAdapter;

	public XListView listView;

	private SharedPreferences showMsgPrefs;
	private Session loginManager;
	public String userId;
	public String token;

	Dialog dialog;
	private Handler handler = new Handler();
	List dataList = new ArrayList();
	private Boolean firstLoad = true;
	List cacheList = new ArrayList();
	ImageLoader imageLoader = ImageLoader.getInstance();
	// 图片加载显示选项
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.defaulticon).showImageForEmptyUri(R.drawable.defaulticon).showImageOnFail(R.drawable.defaulticon).displayer(new RoundedBitmapDisplayer(10)).build();
	EmoticonManager emoticonManager = new EmoticonManager(this);
	final Html.ImageGetter imageGetter = new IconImageGetter(this);

	/**
	 * Receives every refresh request from this class, always as a message with what value 100.
	 */
	private Handler refreshHandler = new ConversationListHandler(this);

	public static int position = 0;

	/**
	 * Points at the most recently created activity; getInstance returns null until the first
	 * onCreate has run.
	 */
	public static NewConversationActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_xlist);
		MyApplication.getInstance().addActivity(this);

		showMsgPrefs = getSharedPreferences("is_show_msg", Context.MODE_PRIVATE);

		loginManager = Session.getInstance();
		// Cached for the activity's lifetime, but onItemClick asks the Session for the current id
		// again instead of reading this field.
		userId=loginManager.getCurrentUserId(this);
		token= Session.getToken(this);

		Profile item0 = new Profile();
		item0.setProvince("好友");

		conversationList = new ArrayList();

		listView = (XListView)findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this, 2);

		instance = this;
		conversationAdapter = new ConversationListAdapter(this,
				conversationList);
		listView.setAdapter(conversationAdapter);
		listView.setOnItemClickListener(this);

		// Sets up the shared ImageLoader only when isInited reports false, so a second screen does
		// not initialise it again.
		if (ImageLoader.getInstance() != null && !ImageLoader.getInstance().isInited()) {
			MainActivity.initImageLoader((Context) this);
		}

		listView.setOnItemLongClickListener(
				new ConversationItemLongClickListener(this));
		// The first load uses the same handler message as a pull-to-refresh, so both take one code
		// path.
		requestRefresh();
	}

	/**
	 * 把空格和换行转成HTML
	 */

	public static String escapeHtml(String textHTML) {
		// Null passes through unchanged; otherwise "a b\nc" becomes "a&nbsp;b<br/>c".
		if (textHTML != null) {
			String t1 = textHTML.replace(" ", "&nbsp;");
			String t2 = t1.replace("\n", "<br/>");
			textHTML = t2;
		}
		return textHTML;
	}

	public final void requestRefresh() {
		// Sends what=100 with an empty-string obj; the handler processes it later on its looper,
		// not inside this call.
		refreshHandler.obtainMessage(100, "").sendToTarget();
	}

	public static NewConversationActivity getInstance() {
		return instance;
	}

	// 在条目位置弹出操作对话框
	static void showItemDialog(NewConversationActivity activity, View anchor, Profile conversation) {
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_radio_dialog, null);
		activity.dialog = new Dialog(activity, R.style.MyDialogStyle);
		activity.dialog.setContentView(dialogView);
		activity.dialog.setCanceledOnTouchOutside(true);
		Button button = (Button) dialogView.findViewById(R.id.tv_certain);
		button.setText(activity.getString(R.string.remove_chat_contents));
		Window window = activity.dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(48);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Places the dialog at the anchor's vertical middle: an anchor at screen y 400 with height
		// 120 gives y = 400 + 60 = 460.
		attributes.y = location[1] + anchor.getHeight() / 2;
		window.setAttributes(attributes);
		activity.dialog.show();
		// The listener is attached after show() and receives the pressed row's conversation, so
		// the button acts on that row.
		button.setOnClickListener(new ConversationMenuClickListener(activity, conversation));
	}

	public final void reloadData() {
		requestRefresh();
	}

	public static void logOnPause() {
		Log.i(TAG, "ConversationActivity.onPause()");
	}

	public static void logOnDestroy() {
		Log.i(TAG, "ConversationActivity.onDestroy()");
	}

	public final void onReloadRequested() {
		requestRefresh();
	}

	@Override
	public final void onRefresh() {
		requestRefresh();
	}

	/**
	 * Static, so it takes the activity explicitly; it stops the refresh animation and sets the
	 * header's last-updated label.
	 */
	static void finishRefresh(NewConversationActivity activity) {
		activity.listView.stopRefresh();
		activity.listView.setRefreshTime("刚刚更新");
	}

	@Override
	public final void onLoadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int location, long paramLong) {

		// The Profile comes from the row view's tag, not from the adapter item at location, so the
		// adapter must tag every row view with its Profile.
		Profile friend = (Profile) paramView.getTag();

		// 点击列表 进入群聊 单聊
		if ("1".equals(friend.getCity()) || "2".equals(friend.getCity())
				|| "3".equals(friend.getCity())) {
			// City values "1", "2" and "3" all open the group chat with website, tag line and
			// school; any other value takes the one-to-one branch.
			MulChatActivity.launch(this, friend.getWebsite(), friend.getTagLine(),friend.getSchool());
		} else {
			// If website equals the signed-in user's id, location becomes the chat target;
			// otherwise website is. The remaining arguments are the same in both branches.
			if (friend.getWebsite().equals(
					loginManager.getCurrentUserId(this))) {
				ChatActivity.start(
						this,
						friend.getLocation(), "1",friend.getHometown(),friend.getSchool(),friend.getHobby(),friend.getLevel());
			} else {
				ChatActivity.start(
						this,
						friend.getWebsite(), "1",friend.getHometown(),friend.getSchool(),friend.getHobby(),friend.getLevel());
			}
		}

	}

}
