/*
 * Shows the user's conversations as one expandable group, rebuilt from the server's
 * getConversationList reply. refreshConversations posts message 100 to ConversationHandler.
 * loadConversations reads stored messages from MessageStore and then sends the request, and
 * parseConversations rebuilds the lists from the reply. That rebuild drops conversations hidden by
 * the "is_show_msg" preferences, prunes MessageStore entries with no matching conversation and
 * rewrites ChatRecordDao. groupedConversations and conversationAdapter are static and reassigned
 * by each onCreate. delayConversation and updateTopicTime communicate through
 * selectedConversation.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.ConversationListAdapter;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.model.MessageRecord;
import com.cx.ralrilia.model.Profile;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.GetModifyInfoService;
import com.cx.ralrilia.view.GroupingListView;
import com.cx.ralrilia.view.RefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends ActivitySupport
  implements ExpandableListView.OnChildClickListener, RefreshListener, GroupEventListener
{
  public GroupingListView conversationListView;
  /**
   * One inner list per group title; only one group, index 0, is ever built.
   */
  public static List groupedConversations;
  public static ConversationListAdapter conversationAdapter;
  List conversationItems;
  Session userManager;
  public String userId;
  public String token;
  List groupTitles;
  private Handler uiHandler;
  Profile selectedConversation;
  public static ConversationActivity instance = null;

  static final String TAG = ConversationActivity.class.getSimpleName();
  /**
   * Server time from the latest reply, also handed to the adapter.
   */
  Long sysTime;
  public static int unreadCount = 0;
  private Handler handler = new Handler();

  SharedPreferences showMsgPrefs;
  List tempList = new ArrayList();
  /**
   * Set to false once a conversation reply has been parsed without error.
   */
  Boolean initialLoad = Boolean.valueOf(true);
  /**
   * Messages loaded from MessageStore before each request; parseConversations removes matched
   * entries from it, and whatever is left is deleted from the store.
   */
  List storedMessages = new ArrayList();
  private Profile selectedItem;
  Dialog dialog;

  public ConversationActivity()
  {
	  // The handler is made in the constructor so it exists before onCreate calls
	  // refreshConversations.
	  this.uiHandler = new ConversationHandler(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_conversation);

    MyApplication.getInstance().addActivity(this);

    this.showMsgPrefs = getSharedPreferences("is_show_msg", 0);

    this.userManager = Session.getInstance();
    this.userId = this.userManager.getCurrentUserId(this);
    this.token = Session.getToken(this);
    this.conversationItems = new ArrayList();
    this.groupTitles = new ArrayList();

    // The single group title is a Profile whose province field carries the title text;
    // parseConversations rebuilds it the same way.
    Profile groupProfile = new Profile();
    groupProfile.setProvince("好友");
    this.groupTitles.add(groupProfile);

    groupedConversations = new ArrayList();
    this.conversationListView = ((GroupingListView)findViewById(R.id.message_listView));

    this.conversationListView.showHeader();
    this.conversationListView.setRefreshListener(this, 2);

    instance = this;

    conversationAdapter = new ConversationListAdapter(this.groupTitles, groupedConversations, this);
  
    this.conversationListView.setAdapter(conversationAdapter);
    this.conversationListView.setGroupIndicator(null);
    this.conversationListView.setOnChildClickListener(this);

    // The image loader is initialized here if it has not been yet, because the list rows need it.
    if (com.nostra13.universalimageloader.core.ImageLoader.getInstance() != null) {
      boolean isInited = com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited();
      if (!isInited) {
        MainActivity.initImageLoader((Context) this.context);
      }
    }
    this.conversationListView.setOnItemLongClickListener(new ConversationLongClickListener(this));

     refreshConversations();
  }

  public final void refreshConversations()
  {
    this.uiHandler.obtainMessage(100, "").sendToTarget();
  }

  /**
   * Same positioning as the contacts dialog; its only button removes the chat contents of the
   * pressed conversation through ConversationDeleteClickListener.
   */
  static void showActionDialog(ConversationActivity activity, View view, Profile item)
  {
    View layout = LayoutInflater.from(activity.context).inflate(R.layout.layout_radio_dialog, null);
    activity.dialog = new Dialog(activity.context, R.style.MyDialogStyle);
    activity.dialog.setContentView(layout);
    activity.dialog.setCanceledOnTouchOutside(true);
    Button actionButton = (Button)layout.findViewById(R.id.tv_certain);
    actionButton.setText(activity.context.getString(R.string.remove_chat_contents));
    Window window = activity.dialog.getWindow();
    WindowManager.LayoutParams wl = window.getAttributes();
    window.setGravity(48);
    // place the dialog at the vertical middle of the pressed item
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    // For example, an item at screen y 300 with height 100 gives y = 350.
    wl.y = location[1] + view.getHeight() / 2;
    window.setAttributes(wl);
    activity.dialog.show();
    actionButton.setOnClickListener(new ConversationDeleteClickListener(activity, item));
  }

  public final void loadConversations(String userId, String token)  {
    this.storedMessages = MessageStore.getInstance(this).loadMessages();

    Bundle params = new Bundle();
    params.putString("userId", userId);
    params.putString("token", token);
    RequestHelper.request("https://www.chatserver.example/api/1.3/getConversationList", params, Boolean.valueOf(false), new RunningConversationCallback(this));
  }

  /**
   * Runs in a fixed order. It reads the server time, clears and rebuilds the title, the shown
   * items and the single group, then prunes stored messages and rewrites ChatRecordDao.
   */
  static void parseConversations(ConversationActivity activity, JSONObject json)
  {
    try {
      activity.sysTime = json.getLong("SysTime");
      conversationAdapter.sysTime = activity.sysTime;
      activity.conversationItems.clear();
      activity.groupTitles.clear();
      groupedConversations.clear();
      JSONArray conversationArray = json.getJSONArray("conversationList");
      Profile groupProfile = new Profile();
      groupProfile.setProvince("好友");
      activity.groupTitles.add(groupProfile);
      // The count covers every entry in the reply, including those hidden by preferences below.
      conversationAdapter.conversationCount = conversationArray.length();
      ArrayList list = new ArrayList();
      for (int i = 0; i < conversationArray.length(); i++) {
        Profile profile = new Profile();
        JSONObject jo = (JSONObject)conversationArray.get(i);
        // An entry with a groupId is read as a group chat with fewer fields; any other entry needs
        // distance, partUserId, startUserId, headImg and sex as well.
        if (!jo.isNull("followersCount")) {
          profile.setFollowersCount(jo.getString("followersCount"));
        }
        if (!jo.isNull("groupId")) {
          profile.setStartUserId(jo.getString("groupId"));
          profile.setNickName(jo.getString("nickName"));
          profile.setHeadImg(jo.getString("orientHeadImg"));
          profile.setChatContent(jo.getString("chatContent"));
          profile.setChatDate(jo.getString("chatDate"));
          profile.setActive(Boolean.valueOf(true));
        }
        else {
          profile.setDistance(jo.getDouble("distance"));
          profile.setPartUserId(jo.getString("partUserId"));
          profile.setStartUserId(jo.getString("startUserId"));
          profile.setNickName(jo.getString("nickName"));
          profile.setHeadImg(jo.getString("headImg"));
          profile.setOrientHeadImg(jo.getString("orientHeadImg"));
          profile.setChatContent(jo.getString("chatContent"));
          profile.setChatDate(jo.getString("chatDate"));
          profile.setActive(Boolean.valueOf(true));
          profile.setSex(jo.getInt("sex"));
        }
        // the other party's id is the key of the "show message" setting
        String key;
        // For example, if the current user is "u1" and a non-"1" entry has website "u1" and
        // location "u2", the key is "u2"; otherwise the website value is used.
        if (!"1".equals(profile.getCity()) && activity.userManager.getCurrentUserId(activity).equals(profile.getWebsite())) {
          key = profile.getLocation();
        }
        else {
          key = profile.getWebsite();
        }
        // A missing preference counts as "1", so conversations are shown unless set otherwise.
        if ("1".equals(activity.showMsgPrefs.getString(key, "1"))) {
          list.add(profile);
          activity.conversationItems.add(profile);
        }
        else {
          // For a hidden conversation the unread count is set to 0; a group entry (city "1") is
          // keyed by its id plus the group-chat domain suffix.
          if ("1".equals(profile.getCity())) {
            key = new StringBuilder(String.valueOf(key)).append("@muc.im.chat.example").toString();
          }
          MessageStore.getInstance(activity);
          MessageStore.setUnreadCount(key, Integer.valueOf(0));
        }
      }
      groupedConversations.add(list);
      for (Profile item : (List<Profile>) activity.conversationItems) {
        Iterator iterator = activity.storedMessages.iterator();
        while (iterator.hasNext()) {
          MessageRecord record = (MessageRecord)iterator.next();
          // A stored record whose JID local part is the current user's own id is removed from
          // MessageStore.
          if (record.getJid().split("@")[0].equals(activity.userManager.getCurrentUserId(activity.context))) {
            MessageStore.getInstance(activity);
            MessageStore.removeConversation(record.getJid());
          }
          // A record whose JID local part equals the item's location or website has a
          // conversation, so it is taken off the pending list and kept in the store. For example,
          // with stored "a@x" and "b@x" and one item with website "a", only "b@x" is left and is
          // deleted below.
          if (record.getJid().split("@")[0].equals(item.getLocation()) || record.getJid().split("@")[0].equals(item.getWebsite())) {
            iterator.remove();
          }
        }
      }
      // stored messages without a matching conversation are removed
      if (activity.storedMessages != null && activity.storedMessages.size() != 0) {
        for (MessageRecord record : (List<MessageRecord>) activity.storedMessages) {
          MessageStore.getInstance(activity);
          MessageStore.removeConversation(record.getJid());
        }
      }
      conversationAdapter.notifyDataSetChanged();
      ChatRecordDao.getInstance(activity);
      // The chat-record table is cleared and then refilled with only the shown conversations.
      ChatRecordDao.clearChatRecords();
      ChatRecordDao.getInstance(activity);
      ChatRecordDao.saveChatRecords(activity.conversationItems);
      activity.initialLoad = Boolean.valueOf(false);
      GetModifyInfoService.unreadCount = 0;
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    // This runs even when parsing failed, so group 0 is always expanded.
    activity.conversationListView.expandGroup(0);
  }

  /**
   * The userId parameter is the user to unsubscribe from; the request sends the field this.userId
   * as the caller. position is passed to FollowCallback.
   */
  public final void cancelSubscription(String userId, int position) {
    Bundle params = new Bundle();
    params.putString("request", "cancelPubSubUser");
    params.putString("userId", this.userId);
    params.putString("token", this.token);
    params.putString("subUserId", userId);
    RequestHelper.request("http://www.chatserver.example/api/1.3/cancelPubSubUser", params, Boolean.valueOf(false), new FollowCallback(this, position));
  }

  /**
   * Remembers the profile so that updateTopicTime can write the new times into it; the topic user
   * id is read from its gender field.
   */
  public final void delayConversation(Profile profile) {
    this.selectedConversation = profile;
    Bundle bundle = new Bundle();
    bundle.putString("request", "delayTopicConversation");
    bundle.putString("userId", this.userId);
    bundle.putString("topicUserId", profile.getGender());
    bundle.putString("token", this.token);
    RequestHelper.request("http://www.chatserver.example/api/1.3/delayTopicConversation", bundle, Boolean.valueOf(false), new DelayTopicCallback(this));
  }

  /**
   * Writes the reply's start and finish times into selectedConversation and puts it back into each
   * group that contains it. indexOf compares with equals, and the adapter is refreshed once per
   * group.
   */
  static void updateTopicTime(ConversationActivity activity, JSONObject json)
  {
    try {
      activity.sysTime = json.getLong("SysTime");
      String startTime = json.getString("startTime");
      String finishTime = json.getString("finishTime");
      activity.selectedConversation.setStartTime(startTime);
      activity.selectedConversation.setFinishTime(finishTime);
      for (int i = 0; i < groupedConversations.size(); i++) {
        int index = ((List)groupedConversations.get(i)).indexOf(activity.selectedConversation);
        if (index >= 0) {
          ((List)groupedConversations.get(i)).set(index, activity.selectedConversation);
        }
        conversationAdapter.notifyDataSetChanged();
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onRefresh()
  {
     // The handler message is queued, so the refresh indicator is stopped below before the new
     // list arrives.
     refreshConversations();

    this.conversationListView.finishRefresh();
    this.conversationListView.setUpdatedText("刚刚更新");
  }

  @Override
  public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l)
  { 
    this.selectedItem = ((Profile)((List)groupedConversations.get(groupPosition)).get(childPosition));
    // City "1" or "2" opens a group chat. Otherwise the chat partner is the location when the
    // website is the current user, and the website in every other case.
    if (("1".equals(this.selectedItem.getCity())) || ("2".equals(this.selectedItem.getCity()))){
      MulChatActivity.launch(this, this.selectedItem.getWebsite(), this.selectedItem.getTagLine(), this.selectedItem.getSchool());
    }
    else if (this.selectedItem.getWebsite().equals(this.userManager.getCurrentUserId(this)))
    {
      ChatActivity.start(this, this.selectedItem.getLocation(), "1", this.selectedItem.getHometown(), this.selectedItem.getSchool(), this.selectedItem.getHobby(), this.selectedItem.getLevel());
    }
    else {
      ChatActivity.start(this, this.selectedItem.getWebsite(), "1", this.selectedItem.getHometown(), this.selectedItem.getSchool(), this.selectedItem.getHobby(), this.selectedItem.getLevel());
    }

    // Returns false, so the click is not marked as handled.
    return false;
  }
}
