/*
 * Pages through the groups of one category taken from the "typeChild" intent extra and lets
 * eligible users create their own group. loadGroupList sends the category id, page size and page
 * number, and the mode it is given goes to GroupListCallback: 1 for the first load, 2 for
 * load-more and 3 for restart. pageIndex is the shared cursor, reset to 1 on create and restart
 * and advanced by onLoadMore. Creation is gated by the stored head image URL and by how many
 * type-3 rooms IMChatService already holds.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.FactionListAdapter;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.model.FactionChild;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.IMChatService;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 女人帮列表，从女人帮总群分类进入的帮列表界面
 */
public class WomeanFactionListActivity extends ActivitySupport implements View.OnClickListener, StoragePaths, XListViewListener {
	private TextView backButton;
	private TextView titleText;
	/**
	 * Number of groups requested per page.
	 */
	int pageSize = 20;
	/**
	 * The page number is 1-based; any value other than 1 also causes recentId to be sent.
	 */
	int pageIndex;
	XListView groupList;
	private String userId;
	private String token;
	private int typeId;// 群分类id
	private Session userManager;
	private FactionChild groupType;
	private List items = new ArrayList<>();
	FactionListAdapter listAdapter;
	/**
	 * Records the mode of the last load-more request, which is always 2.
	 */
	int loadMode;
	int recentId;
	ChatRoom currentGroup;
	List dataList;
	Boolean hasMoreData = true;
	private ImageView createButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_womeangrouplist);

		backButton = (TextView) findViewById(R.id.leftButton);// 返回按钮
		backButton.setOnClickListener(this);
		groupList = (XListView) findViewById(R.id.allgroupList);// 主界面列表
		titleText = (TextView) findViewById(R.id.tv_title);
		createButton = (ImageView) findViewById(R.id.createMyGroup);// 创建按钮
		createButton.setOnClickListener(this);
		userManager = Session.getInstance();
		userId = userManager.getCurrentUserId(this);
		// The create button is made visible only when the stored sex equals "0"; otherwise it
		// keeps its layout default.
		if (Session.getSex(this).equals("0")) {
			createButton.setVisibility(View.VISIBLE);
		}
		token = userManager.getToken(this);// 直接从UserSession中加以获取

		// The "typeChild" extra must be present, because getId() is called on it directly.
		groupType = (FactionChild) this.getIntent().getSerializableExtra("typeChild");
		typeId = groupType.getId();
		String typeName = groupType.getName();
		titleText.setText(typeName);

		listAdapter = new FactionListAdapter(items, this);

		groupList.setAdapter(listAdapter);

		// Load-more starts off, and a mode-1 load turns it off again.
		groupList.setPullLoadEnable(false);
		groupList.setPullRefreshEnable(true);
		groupList.setXListViewListener(this, 200);
		groupList.setDivider(null);
		groupList.setDividerHeight(0);

		pageIndex = 1;
		if (isNetworkConnected()) {
			loadGroupList(1);
		} else {
			AppUtils.showNoNetworkToast(this);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		pageIndex = 1;
		loadGroupList(3);
	}

	void loadGroupList(int mode) {
		if (mode == 1) {
			groupList.setPullLoadEnable(false);
		}
		Bundle params = new Bundle();
		params.putString("request", "getGroupList");
		params.putString("userId", userId);
		params.putString("token", token);
		params.putString("typeId", typeId + "");
		params.putString("pageSize", pageSize + "");
		params.putString("pageIndex", pageIndex + "");
		// For example, after two load-more calls pageIndex is 3, so the request carries pageIndex
		// "3" together with the current recentId.
		if (pageIndex != 1) {
			params.putString("recentId", recentId + "");
		}
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/getGroupList", params, false, new GroupListCallback(this, mode));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftButton:
			finish();// 返回按钮
			break;
		case R.id.createMyGroup: {
			// Creation is blocked when the head image saved at registration equals the default
			// image URL, and a dialog opens instead. If nothing is saved, the value is null, the
			// comparison fails and the creation path is taken.
			if (!"http://www.chatserver.example:8088/images//default_headimg_f.png".equals(
					getSharedPreferences("isDefaultHeadimg", 0).getString(userManager.getCurrentUserId(context) + "defaultHeadImg", null))) {
				int myGCount = 0;
				// Counts the rooms of type 3 in the service's group map. Even one such room,
				// giving a count of 1, blocks creation with a toast.
				for (ChatRoom chatRoom : (Collection<ChatRoom>) IMChatService.groupInfoByJid.values()) {
					if (chatRoom.getGroupType() == 3) {
						myGCount++;
					}
				}
				if (myGCount > 0)
					Toast.makeText(this, "超过房间创建上限", 1).show();
				else {
					Intent intent = new Intent(this, CEditGangNameActivity.class);
					// The category id is passed on as a string under "ClassifyId".
					intent.putExtra("ClassifyId", String.valueOf(groupType.getId()));
					startActivity(intent);
				}
			} else {
				View view1 = LayoutInflater.from(context).inflate(R.layout.userinfo_dialog, null);
				final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
				dialog.setContentView(view1);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

				Button btnOK = (Button) view1.findViewById(R.id.btnOK);
				Button btnNO = (Button) view1.findViewById(R.id.btnNo);

				btnOK.setOnClickListener(new WomeanFactionListMyInfoClickListener(this, dialog));

				btnNO.setOnClickListener(new DismissDialogClickListener(this, dialog));
			}
			break;
		}
		}
	}

	@Override
	public final void onRefresh() {
		if (isNetworkConnected()) {
			// GroupRefreshTask runs after one second. Without a network the pull indicator is
			// stopped at once.
			new Handler().postDelayed(new GroupRefreshTask(this), 1000);
		} else {
			AppUtils.showNoNetworkToast(this);
			groupList.stopRefresh();
		}
	}

	@Override
	public final void onLoadMore() {
		if (isNetworkConnected()) {
			// The page number advances before the request is sent, so the request fetches the next
			// page.
			pageIndex++;
			loadMode = 2;
			loadGroupList(loadMode);

		} else {
			AppUtils.showNoNetworkToast(this);
			groupList.stopLoadMore();
		}
	}

}
