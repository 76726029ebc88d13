/*
 * Shows the members of one group and lets the user narrow them by name while choosing one to make
 * an admin. onCreate wires the views and calls loadMembers, which sends a getGroupMemberList
 * request with the user id, token and group id; AdminCandidateListCallback receives the reply.
 * Pull-to-refresh repeats the same request. Typing in the search box calls filterMembers, which
 * rebuilds searchResults and points displayedMembers at it.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.AdminUser;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.PinyinUtils;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a plain member of the group to make an admin (AdminMemberItemClickListener); the list
 * comes from getGroupMemberList (AdminCandidateListCallback) and is filtered by name as the user
 * types (SearchTextWatcher2).
 */
public class AddAdminFromMember extends ActivitySupport implements View.OnClickListener, XListViewListener {
	static long lastActionTime = 0L;
	Context context;
	int groupId;
	XListView memberList;
	EditText searchInput;
	List<AdminUser> members = new ArrayList<AdminUser>();
	/**
	 * Starts as the same list object as members, so anything added to members shows through it
	 * until filterMembers points it at searchResults.
	 */
	List<AdminUser> displayedMembers = members;
	/**
	 * Reused list: each filterMembers call clears it, so any holder of this reference always sees
	 * the latest search result.
	 */
	List<AdminUser> searchResults = new ArrayList<AdminUser>();
	MemberListAdapter2 memberAdapter;
	ImageLoader imageLoader;
	Handler handler = new AddAdminHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_addadminfrom);
		context = this;
		imageLoader = ImageLoader.getInstance();
		// Without the extra the id is 0, and loadMembers then sends "0" as the group.
		groupId = getIntent().getIntExtra("groupId", 0);
		findViewById(R.id.back).setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.addTextChangedListener(new SearchTextWatcher2(this));
		memberList = (XListView) findViewById(R.id.add_admin_list);
		memberAdapter = new MemberListAdapter2(this);
		memberList.setAdapter(memberAdapter);
		// Only pull-to-refresh is enabled, and it reloads the whole list, so onLoadMore has
		// nothing to do.
		memberList.setPullLoadEnable(false);
		memberList.setPullRefreshEnable(true);
		memberList.setXListViewListener(this, 108);
		memberList.setOnItemClickListener(new AdminMemberItemClickListener(this));
		loadMembers();
	}

	final void loadMembers() {
		Bundle params = new Bundle();
		params.putString("request", "getGroupMemberList");
		params.putString("userId", Session.getInstance().getCurrentUserId(this));
		params.putString("token", Session.getToken(this));
		params.putString("groupId", String.valueOf(groupId));
		RequestHelper.request("https://www.chatapp.example/flashchat/1.3/getGroupMemberList", params, false,
				new AdminCandidateListCallback(this));
	}

	// Members whose name (pinyin) holds the keyword, as typed or as pinyin
	final void filterMembers(String keyword) {
		searchResults.clear();
		for (AdminUser member : members) {
			String name = member.getName().toLowerCase();
			// Only the raw keyword is lowercased; its pinyin form is compared as PinyinUtils
			// returns it. Example: name "Wang Fang" and keyword "Fang" match through "fang". An
			// empty keyword is contained in every name, so every member is listed.
			if (name.contains(keyword.toLowerCase()) || name.contains(PinyinUtils.toPinyin(keyword)))
				searchResults.add(member);
		}
		displayedMembers = searchResults;
		memberAdapter.notifyDataSetChanged();
	}

	final boolean canManageAdmins() {
		return isNetworkConnected();
	}

	final boolean canReconnect() {
		return isNetworkConnected();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other clicked view does nothing.
		if (v.getId() == R.id.back)
			finish();
	}

	@Override
	public final void onRefresh() {
		loadMembers();
	}

	@Override
	public final void onLoadMore() {
	}
}
