/*
 * Shows the user's friend list sorted by a pinyin sort key, with a header of navigation entries,
 * an alphabet side bar and a search panel that overlays the list. onCreate and resumeContacts
 * either send a getMyFriendsList request through requestFriendsList or read the ContactDao cache
 * through loadCachedFriends. parseFriendsList turns a response into FriendInfo items, sorts them
 * and rewrites that cache. Static fields (friendList, sideBar, searchResultLayout, searchInput,
 * searchMode, instance) hold the latest instance's state, so the static helpers exitSearchMode and
 * filterContacts only work after onCreate has assigned them.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.ContactsAdapter;
import com.cx.ralrilia.adapter.ContactsAdapter2;
import com.cx.ralrilia.data.ContactDao;
import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.GetModifyInfoService;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.PinyinUtils;
import com.cx.ralrilia.view.SideBar;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends ActivitySupport
  implements View.OnClickListener, GroupEventListener, XListViewListener
{
  private TextView groupTitle;
  public TextView newFriendBadge;
  private RelativeLayout newFriendLayout;
  /**
   * Page sent with each request; starts at 1 and onRefresh sets it back to 1.
   */
  private int pageIndex = 1;
  private RelativeLayout addFriendLayout;
  private View headerView;
  XListView contactListView;
  ListView searchListView;
  /**
   * Raw list of FriendInfo shared by the adapter, the search filter and other classes;
   * loadCachedFriends may swap in a different list object, so the adapter is handed the new one
   * each time.
   */
  public static ArrayList friendList = new ArrayList();
  ContactsAdapter contactsAdapter;
  ContactsAdapter2 searchAdapter;
  String userId;
  String token;
  Dialog dialog;
  private LinearLayout searchEntry;
  private ImageView clearSearchButton;
  private Session userManager;
  private ContactComparator nameComparator;
  private static ContactsActivity instance;
  LinearLayout listContainer;
  private WindowManager windowManager;
  private TextView letterOverlay;
  private static SideBar sideBar;
  List searchResults = new ArrayList();
  static LinearLayout searchResultLayout;
  private static EditText searchInput;
  /**
   * Set to true when the search entry is tapped and to false on cancel or exitSearchMode.
   */
  public static Boolean searchMode;
  private TextView cancelSearchView;
  private Boolean networkAvailable;
  private RelativeLayout gangLayout;
  private RelativeLayout factionLayout;
  /**
   * 3 (set by onRefresh) makes parseFriendsList clear friendList before adding; any other value,
   * such as 1 from onClickedReloadData, appends to what is already there.
   */
  int loadType;
  public TextView messageBadge;
  /**
   * Unread message count as text; "0" hides both message badges in updateMessageBadges.
   */
  public static String messageCount = "0";

  /**
   * Group count from the last response, shown in brackets after the group title.
   */
  private int groupCount;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_contacts);

    MyApplication.getInstance().addActivity(this);

    this.contactListView = ((XListView)findViewById(R.id.lv_contacts));

    this.headerView = LayoutInflater.from(this).inflate(R.layout.layout_contacts_topview, null);
    this.contactListView.addHeaderView(this.headerView);

    this.gangLayout = ((RelativeLayout)this.headerView.findViewById(R.id.rl_newfaction));
    this.gangLayout.setOnClickListener(this);
    this.newFriendBadge = ((TextView)this.headerView.findViewById(R.id.tv_newfac_totals));

    this.factionLayout = ((RelativeLayout)this.headerView.findViewById(R.id.rl_myfaction));
    this.factionLayout.setOnClickListener(this);

    this.newFriendLayout = ((RelativeLayout)this.headerView.findViewById(R.id.rl_goto_newf));
    this.newFriendLayout.setOnClickListener(this);

    this.addFriendLayout = ((RelativeLayout)this.headerView.findViewById(R.id.rl_addfri));
    this.addFriendLayout.setOnClickListener(this);
    this.messageBadge = ((TextView)this.headerView.findViewById(R.id.tv_newfri_totals));

    this.searchListView = ((ListView)findViewById(R.id.lv_contacts_search));
    this.listContainer = ((LinearLayout)findViewById(R.id.ll_net_empty));

    this.searchEntry = ((LinearLayout)this.headerView.findViewById(R.id.ll_search));
    this.searchEntry.setOnClickListener(this);

    sideBar = (SideBar)findViewById(R.id.sidrbar);
    searchResultLayout = (LinearLayout)findViewById(R.id.ll_search_all);

    this.cancelSearchView = ((TextView)findViewById(R.id.tvCancle));
    searchInput = (EditText)findViewById(R.id.etKeyword);
    this.clearSearchButton = ((ImageView)findViewById(R.id.ivEmpty));
    this.cancelSearchView.setOnClickListener(this);
    this.clearSearchButton.setOnClickListener(this);
    this.groupTitle = ((TextView)this.headerView.findViewById(R.id.tv_myfaction));

    this.userManager = Session.getInstance();
    instance = this;
    this.userId = this.userManager.userId;
    this.token = Session.getToken(this);

    this.nameComparator = new ContactComparator();

    // The list is static and survives earlier instances, so it is emptied before the adapter is
    // bound to it.
    if ((friendList != null) && (!friendList.isEmpty())) {
      friendList.clear();
    }

    this.contactsAdapter = new ContactsAdapter(this, friendList);

    this.contactListView.setAdapter(this.contactsAdapter);
    this.contactListView.setPullLoadEnable(true);
    this.contactListView.setPullRefreshEnable(true);
    this.contactListView.setXListViewListener(this, 9);

    this.networkAvailable = AppUtils.isNetworkConnected(this);

    // After the clear above friendList is empty, so in practice this picks the network when
    // connected and the cache when offline.
    if ((this.networkAvailable.booleanValue()) && (friendList.size() == 0))
      requestFriendsList(this.pageIndex, this.token, this.userId, Boolean.valueOf(true));
    else {
      loadCachedFriends();
    }

    sideBar.setOnLetterChangedListener(new SectionScrollListener(this));

    searchInput.addTextChangedListener(new SearchTextWatcher(this));
  }

  /**
   * Replaces the in-memory list with the cached contacts; if the DAO returns null the list stays
   * empty. Fewer than 200 entries turns off pull-to-load; for example 150 cached contacts leave
   * only pull-to-refresh enabled.
   */
  final void loadCachedFriends()
  {
    friendList.clear();

    ContactDao dao = ContactDao.getInstance(this);

    ArrayList contacts = (ArrayList)dao.loadContacts();

    if (contacts != null) {
      friendList = contacts;
    }
    this.contactsAdapter.updateContacts(friendList);
    if (friendList.size() < 200)
      this.contactListView.setPullLoadEnable(false);
  }

  /**
   * Opens a small dialog next to the long-pressed friend whose only button deletes that friend
   * through DeleteFriendClickListener.
   */
  public final void showActionDialog(View view, FriendInfo item)
  {
    View layout = LayoutInflater.from(this.context).inflate(R.layout.layout_radio_dialog, null);

    this.dialog = new Dialog(this.context, R.style.MyDialogStyle);

    this.dialog.setContentView(layout);

    this.dialog.setCanceledOnTouchOutside(true);

    Button deleteFriendButton = (Button)layout.findViewById(R.id.tv_certain);
    deleteFriendButton.setText(context.getString(R.string.delcontacts));
    Window window = this.dialog.getWindow();
    WindowManager.LayoutParams wl = window.getAttributes();

    window.setGravity(48);

    // place the dialog at the vertical middle of the pressed item
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    int halfHeight = view.getHeight() / 2;
    // For example, an item whose top is at screen y 400 and whose height is 120 gives y = 60 + 400
    // = 460.
    wl.y = (halfHeight + location[1]);

    window.setAttributes(wl);
    this.dialog.show();

    deleteFriendButton.setOnClickListener(new DeleteFriendClickListener(this, item));
  }

  /**
   * Hands the given user data to the DAO's createTable; this method does no parsing of its own.
   */
  final void updateCache(String userData)
  {
    ContactDao cacheDao = ContactDao.getInstance(this);

    cacheDao.createTable(userData);
  }

  /**
   * Undoes what tapping the search entry does: shows the bottom bar pieces and the side bar again,
   * hides the search panel and empties the keyword. It does nothing unless searchMode is true.
   */
  public static void exitSearchMode()
  {
    if (searchMode.booleanValue()) {
      searchMode = Boolean.valueOf(false);

      if (MainActivity.bottomBarLeft != null)
        MainActivity.bottomBarLeft.setVisibility(View.VISIBLE);
      if (MainActivity.bottomBarRight != null)
        MainActivity.bottomBarRight.setVisibility(View.VISIBLE);
      if (MainActivity.indicatorImage != null)
        MainActivity.indicatorImage.setVisibility(View.VISIBLE);
      sideBar.setVisibility(View.VISIBLE);
      searchResultLayout.setVisibility(View.GONE);
      if (searchInput != null)
        searchInput.setText(null);
    }
  }

	/**
	 * Posts userId, token and the page number (as text) to the friend-list endpoint;
	 * ContactsLoadCallback receives the reply, with showProgress passed on to it.
	 */
	private void requestFriendsList(int pageIndex, String token,
			String userId, Boolean showProgress) {
		Bundle params = new Bundle();
		params.putString("request", "getMyFriendsList");
		params.putString("userId", userId);
		params.putString("token", token);
		params.putString("pageIndex", new StringBuilder(String
				.valueOf(pageIndex)).toString());
		RequestHelper.request("https://www.chatserver.example/api/1.3/getMyFriendsList", params, false,
				new ContactsLoadCallback(this, showProgress));
	}

  /**
   * Builds one FriendInfo per entry of friendConversationList, in JSON order, then sorts the whole
   * list. A missing key throws JSONException, which is printed. That skips the sort, the adapter
   * update and the cache write, but items already added stay in friendList.
   */
  final void parseFriendsList(JSONObject json)
  {
    if (json != null) {
      if (this.loadType == 3) {
        friendList.clear();
      }
      try
      {
        this.groupCount = json.getInt("groupCount");
        if (this.groupCount > 0)
        {
          // For example, groupCount 4 gives the myfaction string followed by "(4)"; zero or less
          // shows the plain string.
          groupTitle.setText(new StringBuilder(String.valueOf(getResources().getString(R.string.myfaction))).append("(").append(this.groupCount).append(")").toString());
        }
        else {
          groupTitle.setText(getResources().getString(R.string.myfaction));
        }

        JSONArray conversationsArray = json.getJSONArray("friendConversationList");

        int i = 0; for (int k = conversationsArray.length(); i < k; i++) {
          JSONObject jo = (JSONObject)conversationsArray.get(i);
          jo.getString("orientHeadImg");
          String headImg = jo.getString("fromWhere");
          String from = jo.getString("headImg");
          String groupId = jo.getString("distance");
          String groupName = jo.getString("nickName");
          String uid = jo.getString("userId");
          String gender = jo.getString("sex");
          // The constructor receives the values in the order they were read above; the sort key is
          // built from the value read under "nickName".
          FriendInfo item = new FriendInfo(headImg, groupId, from, groupName, uid, gender);

          String key = toPinyinKey(groupName.toUpperCase());

          item.setSortKey(key);
          friendList.add(item);
        }

        // The comparator's result is then changed only by the "#" pass below, which keeps the
        // moved entries in their sorted order.
        Collections.sort(friendList, this.nameComparator);

        // entries whose key starts with "#" are moved to the end of the list
        ArrayList tempList = new ArrayList();
        Iterator it = friendList.iterator();
        while (it.hasNext()) {
          FriendInfo next = (FriendInfo)it.next();

          if (next.getSortKey().startsWith("#")) {
            tempList.add(next);
            it.remove();
          }
        }
        friendList.addAll(tempList);
        this.contactsAdapter.updateContacts(friendList);
        // A response of fewer than 200 friends is treated as the whole list, so loading more is
        // switched off.
        if (friendList.size() < 200) {
          this.contactListView.setPullLoadEnable(false);
        }
        ContactDao cacheDao = ContactDao.getInstance(this);

        // The cache is emptied and then filled with the full in-memory list, so it mirrors exactly
        // what is shown.
        cacheDao.clearContacts();

        cacheDao = ContactDao.getInstance(this);

        cacheDao.saveContacts(friendList);
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  // Chinese characters become pinyin; a leading character that is not a letter gets a "#" prefix
  public static String toPinyinKey(String inputString) {
    // Output is upper case without tone marks, with ü written as v.
    net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
    format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
    format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
    format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);

    String pinyinKey = "";

    // Input is trimmed first, so blank input returns "".
    char[] input = inputString.trim().toCharArray();
    try
    {
      for (int i = 0; i < input.length; i++) {
        // Only characters in this CJK range are converted; one with no reading (temp null) is
        // dropped from the key. For a character with several readings only the first, temp[0], is
        // used.
        if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
          String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(input[i], format);

          if (temp != null) {
            pinyinKey = new StringBuilder(String.valueOf(pinyinKey)).append(temp[0]).toString();
          }
        } else {
          String singleChar = Character.toString(input[i]);
          // The "#" check applies only at index 0, so a Chinese first character gets no "#". For
          // example "1李" gives "#1LI" and "王A" gives "WANGA".
          if (i == 0) {
            if ((!singleChar.matches("[A-Z]")) && (!singleChar.matches("[a-z]")))
            {
              pinyinKey = new StringBuilder(String.valueOf(pinyinKey)).append("#").append(singleChar).toString();
            }
            else
              pinyinKey = new StringBuilder(String.valueOf(pinyinKey)).append(singleChar).toString();
          }
          else
          {
            pinyinKey = new StringBuilder(String.valueOf(pinyinKey)).append(singleChar).toString();
          }
        }
      }
    } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
      // On a format error the key built so far is returned.
      e.printStackTrace();
    }

    return pinyinKey;
  }

  @Override
  public final void onRefresh()
  {
    // A refresh restarts at page 1 and, through loadType 3, replaces the list instead of appending
    // to it.
    this.pageIndex = 1;

    this.loadType = 3;
    requestFriendsList(1, this.token, this.userId, Boolean.valueOf(true));
  }

  public static ContactsActivity getInstance()
  {
    return instance;
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onPause()
  {
    super.onPause();

    // The overlay was added in resumeContacts. Nulling it here keeps onStop and onDestroy from
    // removing the same view a second time.
    if ((this.windowManager != null) && (this.letterOverlay != null)) {
      this.windowManager.removeView(this.letterOverlay);
      this.letterOverlay = null;
    }
  }

  @Override
  protected void onStop()
  {
    super.onStop();

    if ((this.windowManager != null) && (this.letterOverlay != null))
      this.windowManager.removeView(this.letterOverlay);
  }

  public static void clearInstance()
  {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if ((this.windowManager != null) && (this.letterOverlay != null))
      this.windowManager.removeView(this.letterOverlay);
  }

  public static void reset()
  {
  }

  /**
   * Static so that the load callback can end the pull-to-refresh animation and set its time label.
   */
  static void stopRefresh(ContactsActivity activity)
  {
    activity.contactListView.stopRefresh();
    activity.contactListView.setRefreshTime("刚刚更新");
  }

  @Override
  public final void onLoadMore()
  {
  }

  // matches the keyword against each friend's sort key, directly or as pinyin
  static void filterContacts(ContactsActivity activity, String keyword)
  {
    // The shared result list is refilled in place, so the search adapter keeps pointing at the
    // same object.
    activity.searchResults.clear();
    if (friendList != null) {
      for (FriendInfo item : (ArrayList<FriendInfo>) friendList) {
        String sortKey = item.getSortKey().toLowerCase();
        // The keyword is tried both lower-cased and in the form produced by PinyinUtils.toPinyin,
        // so either typed letters or Chinese text can match a pinyin key.
        if (sortKey.contains(keyword.toLowerCase()) || sortKey.contains(PinyinUtils.toPinyin(keyword))) {
          activity.searchResults.add(item);
        }
      }
    }
    // An empty keyword matches every friend above (contains("") is true), so the results are
    // cleared here and the panel gets the see-through background.
    if (keyword.isEmpty()) {
      searchResultLayout.setBackgroundColor(activity.getResources().getColor(R.color.bg_color_touming));
      activity.searchResults.clear();
    }
    else {
      searchResultLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
    }
    // The search adapter is created on the first filter call and only updated after that.
    if (activity.searchAdapter == null) {
      activity.searchAdapter = new ContactsAdapter2(activity.searchResults, activity);
      activity.searchListView.setAdapter(activity.searchAdapter);
    }
    else {
      activity.searchAdapter.setItems(activity.searchResults);
    }
  }

  /**
   * Updates the header message badge and the tab badge from messageCount and the new-friend badge
   * from the unread count stored under key "5".
   */
  public final void updateMessageBadges()
  {
    if (messageCount.equals("0")) {
      this.messageBadge.setVisibility(View.GONE);
      if (MainActivity.tabTitleThree != null)
        MainActivity.tabTitleThree.setVisibility(View.GONE);
    }
    else {
      this.messageBadge.setVisibility(View.VISIBLE);
      this.messageBadge.setText(messageCount);
      if (MainActivity.tabTitleThree != null) {
        MainActivity.tabTitleThree.setVisibility(View.VISIBLE);
        MainActivity.tabTitleThree.setText(messageCount);
      }
    }
    MessageStore.getInstance(this);

    if (MessageStore.getUnreadCount(String.valueOf(5)).intValue() > 0) {
      this.newFriendBadge.setVisibility(View.VISIBLE);
      if (MainActivity.tabTitleThree != null)
        MainActivity.tabTitleThree.setVisibility(View.VISIBLE);
    }
    else {
      this.newFriendBadge.setVisibility(View.GONE);
      // The tab badge is hidden only when both the message count is "0" and there are no unread
      // new-friend entries.
      if ((MainActivity.tabTitleThree != null) && (messageCount.equals("0")))
        MainActivity.tabTitleThree.setVisibility(View.GONE);
    }
  }

  /**
   * Each call adds a new letter overlay window for the side bar; onPause removes it, so calls must
   * alternate with onPause. After that it reloads the list and updates the new-friend badge.
   */
  public final void resumeContacts()
  {
    this.windowManager = ((WindowManager)getSystemService("window"));

    this.letterOverlay = ((TextView)LayoutInflater.from(this).inflate(R.layout.list_position, null));

    this.letterOverlay.setVisibility(View.INVISIBLE);

    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-2, -2, 2, 24, -3);

    this.windowManager.addView(this.letterOverlay, lp);

    sideBar.setLetterView(this.letterOverlay);

    this.networkAvailable = AppUtils.isNetworkConnected(this);

    // An empty list is fetched from the server when online. Otherwise, and whenever the list
    // already has entries, it is reloaded from the cache.
    if (friendList.size() == 0)
    {
      if (this.networkAvailable.booleanValue())
        requestFriendsList(this.pageIndex, this.token, this.userId, Boolean.valueOf(true));
      else
        loadCachedFriends();
    }
    else {
      loadCachedFriends();
    }
    MessageStore.getInstance(this);

    if (MessageStore.getUnreadCount(String.valueOf(5)).intValue() > 0) {
      this.newFriendBadge.setVisibility(View.VISIBLE);
      MainActivity.tabTitleThree.setVisibility(View.VISIBLE);
    }
    else {
      this.newFriendBadge.setVisibility(View.GONE);
      MainActivity.tabTitleThree.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View view)
  {
    InputMethodManager imm;
    Intent intent;
    switch (view.getId()) {
    // Entering search hides the bottom bar pieces and the side bar and shows the search panel;
    // exitSearchMode reverses each of these steps.
    case R.id.ll_search:
      searchMode = Boolean.valueOf(true);
      if (MainActivity.bottomBarLeft != null)
        MainActivity.bottomBarLeft.setVisibility(View.GONE);
      if (MainActivity.bottomBarRight != null)
        MainActivity.bottomBarRight.setVisibility(View.GONE);
      if (MainActivity.indicatorImage != null)
        MainActivity.indicatorImage.setVisibility(View.GONE);
      searchResultLayout.setVisibility(View.VISIBLE);
      sideBar.setVisibility(View.GONE);

      break;
    case R.id.tvCancle:
      // The keyboard is hidden only when a view has focus, since that view supplies the window
      // token.
      if (getCurrentFocus() != null) {
        imm = (InputMethodManager)getSystemService("input_method");

        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
      }

      if (MainActivity.indicatorImage != null)
        MainActivity.indicatorImage.setVisibility(View.VISIBLE);
      searchMode = Boolean.valueOf(false);
      if (MainActivity.bottomBarLeft != null)
        MainActivity.bottomBarLeft.setVisibility(View.VISIBLE);
      if (MainActivity.bottomBarRight != null)
        MainActivity.bottomBarRight.setVisibility(View.VISIBLE);
      sideBar.setVisibility(View.VISIBLE);
      searchResultLayout.setVisibility(View.GONE);
      searchInput.setText(null);
      // Results are cleared and pushed to the adapter so a later search starts from an empty
      // panel.
      this.searchResults.clear();
      this.searchAdapter.setItems(this.searchResults);
      break;
    case R.id.ivEmpty:
      searchInput.setText(null);
      break;
    case R.id.rl_goto_newf:
    	// The pending notification is cleared before the new-friend list opens.
    	GetModifyInfoService.clearNotification();
    	Intent intent1 = new Intent(this, NewFriendListActivity.class);
    	startActivity(intent1);
      break;
    case R.id.rl_newfaction:
        intent = new Intent(this, GangDynamicActivity.class);
        startActivity(intent);
        break;
    case R.id.rl_myfaction:
        intent = new Intent(this, MyFactionListActivity.class);
        // Started for a result with request code 100.
        startActivityForResult(intent, 100);
        break;
    case R.id.rl_addfri:
        Intent addFriendIntent = new Intent(this, AddFriendsActivity.class);
        startActivity(addFriendIntent); 
        break;
    }
  }

  /**
   * Reload from the empty-network view; loadType 1 makes parseFriendsList append to the current
   * list, and no progress is shown.
   */
  public void onClickedReloadData(View view) {
    this.loadType = 1;
    requestFriendsList(this.pageIndex, this.token, this.userId, Boolean.valueOf(false));
  }

}
