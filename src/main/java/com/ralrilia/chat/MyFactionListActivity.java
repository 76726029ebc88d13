/*
 * Shows a paged list of the user's factions. loadFactions builds the request from pageIndex and
 * pageSize, adding recentId after the first page. It passes an action code to FactionListCallback:
 * 1 for the first load, 2 for load-more and 3 for pull-to-refresh. onResume drops the last
 * selected faction when the static flag in FactionDeatilActivity is set.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.FactionListAdapter;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.model.FactionChild;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class MyFactionListActivity extends ActivitySupport implements View.OnClickListener,GroupEventListener, XListViewListener  {
	
	ChatRoom factionInfo;
	
	private TextView backButton;
	
	XListView factionList;
	FactionListAdapter factionAdapter;
	List factions = new ArrayList();
	ChatRoom selectedFaction;
	
	private FactionChild classifyInfo;
	
	private Session accountHelper;
	private String userId;
	private String token;

	/**
	 * Page number sent to the server, starting at 1; onRefresh resets it and onLoadMore advances
	 * it before requesting.
	 */
	private int pageIndex;
	int pageSize = 20;
	int recentId;
	
	private int actionType;

	Boolean hasMore = true;// 是否还有更多
	public Boolean isLoading = false;// 是否正在加载中
	
	public static int needRefresh = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myfactions);
		
		backButton = (TextView) this.findViewById(R.id.tv_left);
		backButton.setOnClickListener(this);

		factionList = (XListView) this.findViewById(R.id.lv_myfactions);
		
		accountHelper = Session.getInstance();
		userId = accountHelper.getCurrentUserId(this);
		token = accountHelper.getToken(this);

		factionAdapter = new FactionListAdapter(factions,this);
		
		factionList.setAdapter(factionAdapter);
		
		// Loading more is switched off at start.
		factionList.setPullLoadEnable(false);
		factionList.setXListViewListener(this,333);
		factionList.setDivider(null);
		factionList.setDividerHeight(0);
		
		pageIndex = 1;
		// Without a network the first page is never requested and the list stays empty until a
		// refresh succeeds.
		if (isNetworkConnected()) {
			loadFactions(1);
		} else {
			AppUtils.showNoNetworkToast(this);
		}
		
		factionList.setOnItemClickListener(new FactionItemClickListener(this));
	}

	private void loadFactions(int pageAction) {
		Bundle args = new Bundle();
		args.putString(
		        "request",
		        "getMyGroupsList");
		args.putString("userId",
		        userId);
		args.putString("token", token);
		args.putString(
		        "pageSize",
		        pageSize + "");
		args.putString(
		        "pageIndex",
		        (pageIndex) + "");
		// recentId goes out only for pages after the first, so a refresh, which asks for page 1,
		// never sends it.
		if (pageIndex != 1) {
			args.putString("recentId",
			        recentId + "");
		}

		// pageAction lets the callback tell a first load, a load-more and a refresh apart.
		FactionListCallback callback = new FactionListCallback(
		        this, pageAction);
		RequestHelper.request(
		        "http://www.app-server.example/flashchat/1.3/getMyGroupsList", args, false,
		        callback);
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.tv_left:
			finish();
			break;
		case R.id.btn_editName:
			Intent intent = new Intent(this, CEditGangNameActivity.class);
			intent.putExtra("ClassifyId", String.valueOf(classifyInfo.getClassifyId()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume(){
        // The flag is static and shared across screens, so it is cleared after use; otherwise a
        // later resume would try the removal again.
        if ( FactionDeatilActivity.groupChanged ) {
        	
    		if(factions.contains(selectedFaction))
    			factions.remove(selectedFaction);
    		factionAdapter.notifyDataSetChanged();
    		
    		FactionDeatilActivity.groupChanged = false;

        }
		super.onResume();
	}

	@Override
    public final void onRefresh() {
		
		if (isNetworkConnected()) {
			pageIndex = 1;
			actionType = 3;
			loadFactions(actionType);
		} else {
			AppUtils.showNoNetworkToast(this);
		}
    }

	@Override
	public final void onLoadMore() {
		if (isNetworkConnected()) {
			actionType = 2;
			// Advanced before the request, so going from 1 to 2 asks for page "2" with recentId.
			// Without a network the index is left unchanged.
			pageIndex++;
			loadFactions(actionType);
		} else {
			AppUtils.showNoNetworkToast(this);
		}
	}
	
}
