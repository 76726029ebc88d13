/*
 * Shows a group's members, lets the user search them by name and, unless groupActor is 1, enter a
 * delete mode and remove a member after confirming. onCreate reads the session credentials and the
 * group from the intent, wires the buttons and the list, then calls loadMembers, whose callback
 * receives the member list. Pull-to-refresh calls loadMembers again. The adapter draws
 * displayedMembers, which points either at members or at searchResults, and filterMembers switches
 * between the two as the search text changes. The menu popup's first button leads into delete
 * mode, and the done button leads back out.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.AdminUser;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.PinyinUtils;
import com.cx.ralrilia.view.ActionSheetDialog;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class FactionMemberManager extends ActivitySupport implements
		View.OnClickListener, StoragePaths, XListViewListener {

	XListView memberList;
	EditText searchInput;
	int groupId;
	String userId;
	private String token;
	MemberListAdapter memberAdapter;
	private TextView backButton;
	ImageView menuButton;
	TextView doneButton;
	private ImageView clearButton;
	private DisplayImageOptions displayOptions;
	Dialog actionDialog;
	int groupActor;
	String groupName;
	String groupHeadImage;

	/**
	 * The full list as last loaded. The adapter shows it whenever the search box is blank.
	 */
	List members = new ArrayList();

	List searchResults = new ArrayList();

	/**
	 * Always refers to members or to searchResults and is never a separate copy, so one adapter
	 * redraw shows whichever list is current.
	 */
	List displayedMembers = new ArrayList();

	Boolean deleteMode = false;

	private Session session;

	static long sCounter = 0L;
	Handler handler = new FactionMemberHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_faction_member);
		this.memberList = ((XListView) findViewById(R.id.faction_members));
		searchInput = (EditText) findViewById(R.id.search_input);
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		backButton = (TextView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		clearButton = (ImageView) findViewById(R.id.clear_search);
		clearButton.setOnClickListener(this);
		menuButton = (ImageView) findViewById(R.id.btn_more);
		menuButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		doneButton = (TextView) findViewById(R.id.right_action);
		doneButton.setOnClickListener(this);

		Intent intent = getIntent();

		session = Session.getInstance();
		userId = session.getCurrentUserId(this);
		token = session.getToken(this);
		// groupId falls back to 0 when the caller passes no "groupId" extra, and that 0 is then
		// sent to the server as is.
		groupId = intent.getIntExtra("groupId", 0);
		groupActor = intent.getIntExtra("groupActor", 0);
		// With groupActor 1, neither the menu nor the done button is shown, so delete mode can't
		// be reached from this screen.
		if (groupActor == 1) {
			menuButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
		}
		groupHeadImage = intent.getStringExtra("groupHeadImg");
		groupName = intent.getStringExtra("groupName");

		memberAdapter = new MemberListAdapter(this);
		memberList.setAdapter(memberAdapter);
		// Only pull-to-refresh is on. The whole list comes back in one request, so onLoadMore has
		// nothing to do.
		memberList.setPullLoadEnable(false);
		memberList.setPullRefreshEnable(true);
		memberList.setXListViewListener(this, 108);

		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		this.memberList
				.setOnItemClickListener(new MemberItemClickListener(this));

		loadMembers();

		this.searchInput.addTextChangedListener(new MemberSearchWatcher(this));

		searchInput.setOnTouchListener(new FocusTouchListener(this));
	}

	// Shows the members whose name matches the keyword, or all members when it is blank
	static void filterMembers(FactionMemberManager manager, String keyword) {
		// A keyword made only of spaces counts as blank and brings back the full list.
		if (keyword != null && !keyword.trim().equals("")) {
			if (manager.members != null && keyword != null) {
				manager.searchResults.clear();
				for (AdminUser member : (List<AdminUser>) manager.members) {
					if (member.getName() != null) {
						String name = member.getName().toLowerCase();
						// A member matches if the lowercased name contains the lowercased keyword
						// or the keyword's pinyin form. For example, keyword "Li" keeps "Lily" and
						// drops "Bob". Members with a null name never match.
						if (!name.contains(keyword.toLowerCase())
								&& !name.contains(PinyinUtils.toPinyin(keyword))) {
							continue;
						}
						manager.searchResults.add(member);
					}
				}
				manager.displayedMembers = manager.searchResults;
			}
		} else {
			// After a search, displayedMembers is the searchResults list, so clearing it empties
			// those results. When it already is members it must not be cleared, or the full list
			// would be wiped.
			if (manager.displayedMembers != manager.members) {
				manager.displayedMembers.clear();
			}
			manager.displayedMembers = manager.members;
		}
		manager.memberAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.clear_search:
			this.searchInput.setText(null);
			break;

		case R.id.right_action:
			// Leaves delete mode: done hides, the menu returns, the flag is cleared, and the
			// adapter redraws every row.
			doneButton.setVisibility(View.GONE);
			menuButton.setVisibility(View.VISIBLE);
			deleteMode = false;
			memberAdapter.notifyDataSetChanged();
			break;

		case R.id.btn_more:
			actionDialog = new Dialog(this, R.style.style_popup_dialog);
			actionDialog.getWindow().setGravity(80);
			View view = LayoutInflater.from(this).inflate(R.layout.pop_info,
					null);
			actionDialog.setContentView(view);
			actionDialog.setCanceledOnTouchOutside(true);

			Button deleteBtn = (Button) view
					.findViewById(R.id.group_member_del);
			Button cancelBtn = (Button) view.findViewById(R.id.group_call);
			deleteBtn.setText(getResources().getString(
					R.string.group_member_del));
			// The popup's first button goes through EditModeClickListener; the second only
			// dismisses the popup.
			deleteBtn.setOnClickListener(new EditModeClickListener(this));
			cancelBtn.setOnClickListener(new PopupDismissClickListener(this));

			actionDialog.show();
			break;

		case R.id.ivDel:
			// The delete icon's tag carries its row's AdminUser. Only the confirmation dialog's
			// positive button hands that member to KickMemberListener, so nothing is removed
			// without confirming.
			AdminUser mAdminUser = (AdminUser) v.getTag();
			ActionSheetDialog popup = new ActionSheetDialog(FactionMemberManager.this);
			popup.setTitle("确定删除该成员").setMessage("Custom body").setDefaultLayout()

					.setNegativeButton("", new DialogDismissListener(FactionMemberManager.this))
					.setPositiveButton("", new KickMemberListener(this, mAdminUser));
			popup.create().show();
			break;
		}
	}

	final void loadMembers() {
		Bundle params = new Bundle();
		params.putString("request", "getGroupMemberList");
		params.putString("userId", userId);
		params.putString("token", token);
		params.putString("groupId", groupId + "");
		RequestHelper.request(
				"http://www.chatapp.example/flashchat/1.3/getGroupMemberList",
				params, Boolean.valueOf(false), new MemberListCallback(this));
	}

	@Override
	public final void onRefresh() {
		loadMembers();
	}

	@Override
	public final void onLoadMore() {
	}
}
