/*
 * Lets a group owner view and manage a group's deputy admins. The screen loads the member list
 * from the server with groupActor "2" and shows an "admin n/4" header built from the adminCount
 * passed in. Its footer item opens the add-admin flow. The order/edit toggle flips showAll and
 * refreshes AdminListAdapter, and the confirmation dialog is shown through showCancelAdminDialog.
 * Both the nav button and the back key return the admin count as the "AdminNum" string extra with
 * RESULT_OK.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.AdminUser;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class SetAdminActivity extends ActivitySupport implements  GroupEventListener, View.OnClickListener {
	/**
	 * Backing list for AdminListAdapter; reloadMembers empties it before fetching again.
	 */
	List members = new ArrayList();
	private ListView memberList;
	int groupId;
	private Session userManager;
	private String userId;
	private String token;
	AdminListAdapter memberAdapter;
	private TextView doneButton;
	public static SetAdminActivity instance;
	/**
	 * Read by the adapter when it is refreshed; onClick switches it between true and false along
	 * with the toggle button's label.
	 */
	Boolean showAll = false;
	private TextView toggleButton;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	/**
	 * Avatar display options: memory and disk caching, the default icon while loading or on
	 * failure, and a 10-pixel corner radius.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.showImageOnLoading(R.drawable.defaulticon)
	.showImageForEmptyUri(R.drawable.defaulticon)
	.showImageOnFail(R.drawable.defaulticon)
	.displayer(new RoundedBitmapDisplayer(10)).build();
	static long lastLoadTime = 0L;
	Handler handler = new SetAdminHandler(this);
	
	int adminCount;
	TextView adminCountText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_admin_list);
		instance = this;
		intent = getIntent();
		// Both extras default to 0 when missing; adminCount is shown in the header and returned
		// unchanged unless other code updates it.
		adminCount = intent.getIntExtra("adminCount", 0);
		doneButton = (TextView)findViewById(R.id.tv_nav_left);
		doneButton.setOnClickListener(this);
		
		userManager = Session.getInstance();
		token = userManager.getToken(this);
		userId = userManager.getCurrentUserId(this);
		groupId = intent.getIntExtra("groupId", 0);

		memberList = (ListView)findViewById(R.id.lv_group);
		toggleButton = (TextView)findViewById(R.id.tv_group_order);
		toggleButton.setOnClickListener(this);
		View headerView = LayoutInflater.from(this).inflate(R.layout.groupedit_admin_group_member_list_header_item, null);
		adminCountText = (TextView)headerView.findViewById(R.id.tv_admin);
		// The header text is the admin label, the count and "/4", for example 2 admins gives
		// "<admin label>2/4".
		adminCountText.setText(getResources().getString(R.string.admin) + adminCount + "/4");
		memberList.addHeaderView(headerView);
		View footerView = LayoutInflater.from(this).inflate(R.layout.user_friendinfo_actionitem, null);
		memberList.addFooterView(footerView);
		memberAdapter = new AdminListAdapter(this);
		memberList.setAdapter(memberAdapter);
		
		// The first load runs after the adapter is attached, so the AdminListCallback response has
		// an adapter to refresh.
		loadMembers("2");
		footerView.setOnClickListener(new AddAdminClickListener(this));
	}

	/** 弹出取消副帮主的确认框*/
	static void showCancelAdminDialog(SetAdminActivity activity, AdminUser member) {
		// Both buttons get empty labels; the negative one dismisses, and the positive one runs
		// RemoveAdminConfirmListener for this member.
		ActionSheetDialog builder = new ActionSheetDialog(activity);
		builder.setTitle("确定取消副帮主").setMessage("Custom body").setDefaultLayout().setNegativeButton("", new SetAdminDismissClickListener(activity))
				.setPositiveButton("", new RemoveAdminConfirmListener(activity, member));
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		switch (clickId) {
		case R.id.tv_group_order:
			if(!showAll){
				showAll = true;
				toggleButton.setText(getResources().getString(R.string.order));
			}else{
				showAll = false;
				toggleButton.setText(getResources().getString(R.string.edit));
			}
			memberAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_nav_left:

			// Returns the current admin count as a string so the caller can update its display.
			Intent data=new Intent();
			data.putExtra("AdminNum",String.valueOf(adminCount));

			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
	
	/**
	 * Assigned from getIntent() in onCreate before any extra is read.
	 */
	private Intent intent;

	public final void reloadMembers(){
		// removeAll(members) empties the list, so the fresh response is not appended to stale
		// members.
		members.removeAll(members);
		loadMembers("2");
	} 
	private void loadMembers(String groupActor) {
		Bundle parameters = new Bundle();
		parameters.putString("request", "getGroupMemberList");
		parameters.putString("userId", userId);
		parameters.putString("token", token);
		// groupId is sent as its decimal string, for example 42 becomes "42".
		parameters.putString("groupId", new StringBuilder(String.valueOf(groupId)).toString());
		parameters.putString("groupActor", groupActor);
		RequestHelper.request("http://api.chatserver.example/flashchat/1.3/getGroupMemberList", parameters, false, new AdminListCallback(this));
	}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only the first back-key event is handled, so auto-repeat while the key is held does not
	// finish twice; it returns the same AdminNum result as the nav button.
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){

		Intent data=new Intent();
		data.putExtra("AdminNum",String.valueOf(adminCount));

		setResult(RESULT_OK, data);
		finish();
		return true;

	}
	return super.onKeyDown(keyCode, event);
}
	

}
