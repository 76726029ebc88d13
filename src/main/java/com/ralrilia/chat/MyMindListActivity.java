/*
 * Shows a paged list of anonymous topics, either the user's own (when the launching intent carries
 * an "isMyMind" extra) or the pushed feed, loaded from the server with a MindTopicDao cache as
 * fallback. onResume, onRefresh, onLoadMore and onClickedReload set loadMode and pageIndex, then
 * call requestFeelings, which starts a FeelingsRequestTask with this activity as callback.
 * onResult and onFailure branch on loadMode to close the list's loading state; successful bodies
 * go through parseFeelings, which rebuilds or extends the list, caches every topic and sets
 * hasMore and recentTime for the next page. The refreshing flag records that the list was filled
 * from cache while offline, which changes how later load-mores behave.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.request.FeelingsRequestTask;
import com.cx.ralrilia.request.RequestCallback;
import com.cx.ralrilia.data.MindTopicDao;
import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.AtUser;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.GetModifyInfoService;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.view.ActionSheetDialog;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMindListActivity extends ActivitySupport implements
        OnClickListener, RequestCallback, GroupEventListener, XListViewListener {
    private XListView listView;
    MindListAdapter adapter;
    Session userManager = null;
    public int itemLimit = 10;
    /**
     * 1-based number of the page most recently requested; onLoadMore raises it before requesting,
     * and onFailure lowers it again for a failed online load-more.
     */
    private int pageIndex = 1;
    /**
     * Items per page, also the threshold for hasMore in parseFeelings: a page shorter than this
     * ends paging.
     */
    private int pageSize = 15;
    /**
     * The same list instance is handed to MindListAdapter, so it is always changed in place and
     * followed by a notify or append on the adapter.
     */
    ArrayList<Advertisement> feelings = new ArrayList<Advertisement>();
    /**
     * Set in onCreate and used as the context for getSex.
     */
    private static MyMindListActivity instance = null;
    Dialog dialog;
    Context context;
    List bitmaps;
    DisplayImageOptions imageOptions;
    private TextView refreshView;

    public static TextView msgCountView = null;
    private LinearLayout emptyLayout;
    /**
     * Written only by parseFeelings; it starts false, so load-more just stops its footer until a
     * full page has arrived from the server.
     */
    boolean hasMore = false;
    /**
     * Limits the blocking progress dialog to the first request after creation or after
     * onClickedReload.
     */
    boolean firstLoad = true;
    MindViewHolder helper;
    private ImageView addButton;
    boolean isMyMind = false;
    ImageView emptyView;

    /**
     * Records which request the pending callback answers; each caller sets loadMode just before
     * requestFeelings, and onResult and onFailure read it.
     */
    private static final int MODE_FIRST = 1;
    private static final int MODE_MORE = 2;
    private static final int MODE_REFRESH = 3;
    private int loadMode;
    /**
     * Scratch list reused for every response; parseFeelings clears it before filling it.
     */
    ArrayList<Advertisement> newFeelings = new ArrayList<Advertisement>();
    /**
     * Start time of the last item of the latest parsed page, sent as recentTime with every request
     * for a page after the first.
     */
    private long recentTime = 0;
    VoicePlayer audioPlayer;
    public TextView commentCountView;
    public TextView praiseCountView;
    /**
     * True once onResume has filled the list from cache because no network was available.
     */
    private boolean refreshing = false;

    @Override
    public final void onResult(String result) {
        // Closes the loading state of whichever gesture started the request before any parsing; a
        // first load also reveals the list and hides the empty layout.
        switch (loadMode) {
            case MODE_FIRST:
                listView.setRefreshTime("刚刚更新");
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                break;
            case MODE_MORE:
                listView.stopLoadMore();
                break;
            case MODE_REFRESH:
                stopRefresh();
            default:
                break;
        }
        try {
            // A null, empty or "[]" body skips parsing and leaves the current list and hasMore
            // untouched.
            if (!"".equals(result) && !"[]".equals(result) && result != null) {
                JSONObject data = new JSONObject(result);

                parseFeelings(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dismissed on every result, whether or not this request showed the progress dialog.
        AppUtils.dismissProgress();
    }

    @Override
    public final void onFailure() {
        switch (loadMode) {
            case MODE_FIRST:
                // A failed first load falls back to the cached first page.
                loadCachedFeelings();
                break;
            case MODE_MORE:
                // An offline load-more has already shown this page from the cache.
                if (!refreshing)
                    pageIndex--;
                listView.stopLoadMore();
                break;
            case MODE_REFRESH:
                stopRefresh();
            default:
                break;
        }
        AppUtils.dismissProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feelings_list_layout3);
        context = this;
        MyApplication.getInstance().addActivity(this);
        userManager = Session.getInstance();
        // Setting the flag makes the first onResume after creation take the full-load branch;
        // onResume clears it again.
        userManager.setAutoLogin(true);
        instance = this;
        // 图片显示选项

        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.defaulticon).showImageForEmptyUri(R.drawable.defaulticon).showImageOnFail(R.drawable.defaulticon).build();
        // Only the presence of the extra matters, not its value.
        if (getIntent().hasExtra("isMyMind")) {
            isMyMind = true;
        }

        msgCountView = (TextView) findViewById(R.id.unreadCount);

        refreshView = (TextView) findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(new MyMindListFinishClickListener(this));

        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this, 1);

        adapter = new MindListAdapter(this, feelings);

        listView.setAdapter(adapter);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        bitmaps = new ArrayList();

        emptyView = (ImageView) findViewById(R.id.default_head_img);
        // When getSex returns "1", the default head image is hidden.
        if ("1".equals(userManager.getSex(instance))) {

            emptyView.setVisibility(View.GONE);
        }
        emptyView.setOnClickListener(new DefaultHeadImgClickListener(this));
        addButton = (ImageView) findViewById(R.id.mod_icon);
        addButton.setOnClickListener(new OpenRepliesClickListener(this));
    }

    // 从本地缓存读取第一页
    private void loadCachedFeelings() {
        // The third argument of queryTopics selects the cached list: 1 for the user's own topics,
        // 2 for the pushed feed, matching the type passed to insertTopic in parseFeelings.
        if (isMyMind) {
            // Empties the list in place so the adapter keeps the same list object.
            feelings.removeAll(feelings);
            feelings.addAll(MindTopicDao.getInstance(context).queryTopics(1, pageSize, 1));
            adapter.notifyDataSetChanged();
        } else {
            feelings.removeAll(feelings);
            feelings.addAll(MindTopicDao.getInstance(context).queryTopics(1, pageSize, 2));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a modal confirm dialog that closes on outside touches; the confirm and cancel buttons
     * get listener objects that receive this activity.
     */
    public final void showConfirmDialog() {
        LayoutInflater mInflaterHeader = LayoutInflater.from(context);
        View contentView = mInflaterHeader.inflate(R.layout.confirm_dialog,
                null);
        dialog = new Dialog(context,
                R.style.custom_dialog);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button confirmButton = (Button) contentView.findViewById(R.id.confirm_btn);
        Button cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
        confirmButton
                .setOnClickListener(new OpenMyInfoClickListener(this));

        cancelButton.setOnClickListener(new DismissPopupClickListener(this));
    }

    PopupWindow popupWindow;

    @SuppressWarnings("deprecation")
    protected final void showPopupMenu(Context context, View parentView) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.popup_menu, null);

        popupWindow = new PopupWindow(layout,
                AppUtils.dpToPx(this, 160.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView publishTextView = (TextView) layout
                .findViewById(R.id.publish_text);
        TextView myTextView = (TextView) layout.findViewById(R.id.my_text);

        publishTextView.setOnClickListener(new SendMindClickListener(this));

        myTextView.setOnClickListener(new PublishMindClickListener(this));

        // A focusable, outside-touchable popup with a background drawable is dismissed by touches
        // outside it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                AppUtils.dpToPx(this, 75.0F));

        // Because the focusable popup takes key events, the back key is handled by a listener on
        // its own layout.
        layout.setOnKeyListener(new MyMindListBackKeyListener(this));
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh restarts from page 1, so parseFeelings replaces the list and the request
        // carries no recentTime.
        pageIndex = 1;
        loadMode = MODE_REFRESH;
        requestFeelings(pageIndex, pageSize);
    }

    private void stopRefresh() {
        listView.stopRefresh();
        listView.setRefreshTime("刚刚更新");
    }

    @Override
    public final void onLoadMore() {
        // Raised before the request; if an online load-more fails, onFailure lowers it again.
        pageIndex++;
        if (!isNetworkConnected()) {
            // Offline after a cache-filled start, the next cached page is appended; for example
            // the first load-more reads cached page 2 of 15 items.
            if (refreshing) {
                if (isMyMind) {
                    feelings.addAll(MindTopicDao.getInstance(context).queryTopics(pageIndex, pageSize, 1));
                    adapter.notifyDataSetChanged();
                } else {
                    feelings.addAll(MindTopicDao.getInstance(context).queryTopics(pageIndex, pageSize, 2));
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Back online after a cache-filled start: the flag is cleared and page 1 is fetched
            // again from the server.
            if (refreshing) {
                refreshing = false;
                pageIndex = 1;
                requestFeelings(1, pageSize);
            }
        }
        // hasMore comes from the last parsed server page; when it is false only the footer spinner
        // is stopped.
        if (hasMore) {
            loadMode = MODE_MORE;
            requestFeelings(pageIndex, pageSize);
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    protected void onResume() {
        // The unread badge is hidden at zero and shows the count otherwise.
        if (GetModifyInfoService.lastSoundCount == 0) {
            msgCountView.setVisibility(View.INVISIBLE);
        } else {
            msgCountView.setText("" + GetModifyInfoService.lastSoundCount);
        }
        // A full reload happens after creation (auto-login flag set) or when the list is empty;
        // otherwise the adapter is only redrawn, which shows counters changed in onActivityResult.
        if (userManager.isAutoLogin() || feelings.size() == 0) {
            loadMode = MODE_FIRST;
            pageIndex = 1;
            if (isNetworkConnected()) {
                requestFeelings(1, pageSize);
            } else {
                // Marks the list as cache-filled so that later load-mores read further cached
                // pages.
                refreshing = true;
                loadCachedFeelings();
            }
            // Cleared so that returning from another screen does not reload page 1.
            userManager.setAutoLogin(false);
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice clip still playing when the screen leaves the foreground.
        if (VoicePlayer.current != null) {
            VoicePlayer.current.stop();
        }
    }

    private void requestFeelings(int aPageIndex, int aPageSize) {
        // Both branches build the same parameters and differ only in endpoint: the user's own list
        // or the pushed feed.
        if (isMyMind) {
            Bundle params = new Bundle();
            params.putString("userId", userManager.getCurrentUserId(this));
            params.putString("token", userManager.getToken(this));
            params.putString("pageIndex", "" + aPageIndex);
            params.putString("pageSize", "" + aPageSize);
            // Page 1 is requested without recentTime; later pages send the start time of the last
            // item received as their anchor.
            if (aPageIndex != 1) {
                params.putString("recentTime", "" + recentTime);
            }
            // Common parameters are added before logging, so the log shows the full query.
            RequestHelper.addCommonParams(params);
            // Only a log line; the task receives the Bundle itself.
            logUrl("http://www.chatapp.example/flashchat/1.3/getMyFeelingsList", params);
            if (firstLoad) {
                AppUtils.showProgress(this, "正在请求服务器，请稍后...");
                firstLoad = false;
            }
            FeelingsRequestTask requestTask = new FeelingsRequestTask(
                    "http://www.chatapp.example/flashchat/1.3/getMyFeelingsList", params, this);
            requestTask.execute();
        } else {
            Bundle params = new Bundle();
            params.putString("userId", userManager.getCurrentUserId(this));
            params.putString("token", userManager.getToken(this));
            params.putString("pageIndex", "" + aPageIndex);
            params.putString("pageSize", "" + aPageSize);
            if (aPageIndex != 1) {
                params.putString("recentTime", "" + recentTime);
            }
            RequestHelper.addCommonParams(params);
            logUrl("http://www.chatapp.example/flashchat/1.3/getFeelingsList", params);
            if (firstLoad) {
                AppUtils.showProgress(this, "正在请求服务器，请稍后...");
                firstLoad = false;
            }
            FeelingsRequestTask requestTask = new FeelingsRequestTask(
                    "http://www.chatapp.example/flashchat/1.3/getFeelingsList", params, this);
            requestTask.execute();
        }
    }

    /**
     * 输出请求参数
     */
    private static void logUrl(String aUrl, Bundle aParams) {
        StringBuilder sb = new StringBuilder();
        // Uses "&" if the URL already has a query string, otherwise "?".
        if (aUrl.indexOf('?') != -1) {
            sb.append(aUrl + "&");
        } else {
            sb.append(aUrl + "?");
        }
        appendParams(sb, aParams);
        Log.i("flashchat", sb.toString());
    }

    private static StringBuilder appendParams(StringBuilder aUrl, Bundle aParams) {
        if (aParams != null) {
            int index = 0;
            List<String> names = new ArrayList<String>(aParams.keySet());
            // Keys are sorted so log lines list parameters in a fixed order.
            Collections.sort(names);
            for (String name : names) {
                // The cast assumes every value is a String, which holds for the Bundle built in
                // requestFeelings.
                String val = (String) aParams.get(name);
                // 日志中不输出token
                if ("token".equals(name)) {
                    val = "***";
                }
                // index only marks the first parameter, so no "&" precedes it; a first-page
                // request logs as "...?pageIndex=1&pageSize=15&token=***&userId=...", together
                // with the common parameters in sorted order.
                if (index > 0) {
                    aUrl.append("&");
                } else {
                    index++;
                }
                aUrl.append(name).append("=").append(val);
            }
            return aUrl;
        }
        // Null for a null Bundle; logUrl ignores the return value.
        return null;
    }

    /**
     * Treats the reload as a new first load, so the progress dialog shows again and success
     * reveals the list and hides the empty layout.
     */
    public void onClickedReload(View v) {
        firstLoad = true;
        loadMode = MODE_FIRST;
        requestFeelings(1, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_action:
            case R.id.more_btn:
                // The delete sheet opens only with a network connection, and the tapped view's tag
                // is cast to Advertisement, so views routed here must carry one.
                if (checkAllNetworksConnected()) {
                    final String topicId = ((Advertisement) v.getTag())
                            .getAdId();
                    ActionSheetDialog dlg = new ActionSheetDialog(this);
                    dlg.setTitle("删除本篇匿名心事")
                            .setMessage("Custom body").setDefaultLayout()
                            .setNegativeButton("", new MyMindListDismissClickListener(this))
                            .setPositiveButton("",
                                    new DeleteFeelingClickListener(this,
                                            topicId));
                    dlg.create().show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Item whose counters onActivityResult updates; results are ignored when it is null or its id
     * differs from the returned topicId.
     */
    public static Advertisement currentFeeling;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Updates both the visible counters and the model fields that parseFeelings uses for them
        // (linkUrl for comment count, imageUrl for praise count, tag for the praised flag), so a
        // later adapter redraw keeps the new values.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String topicId = data.getStringExtra("topicId");
            if (currentFeeling != null && currentFeeling.getAdId().equals(topicId)) {
                String praiseCount = data.getStringExtra("praiseCount");
                String commentCount = data.getStringExtra("commentCount");
                String isPraised = data.getStringExtra("isPraised");
                // The model is updated only if the matching TextView is set.
                if (commentCountView != null) {
                    commentCountView.setText("  " + commentCount);
                    currentFeeling.setLinkUrl(commentCount);
                }
                if (praiseCountView != null) {
                    praiseCountView.setText(praiseCount);
                    currentFeeling.setImageUrl(praiseCount);
                }
                if (isPraised != null) {
                    currentFeeling.setTag(isPraised);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final Html.ImageGetter imageGetter = new ResourceImageGetter4(this);


    private void parseFeelings(JSONObject data) {
        try {
            // Page 1 replaces the whole list; any other page is appended.
            newFeelings.clear();
            if (pageIndex == 1) {
                feelings.clear();
            }
            JSONArray array = null;
            // The response key depends on the mode, so the mode must be the same as when the
            // request was sent.
            if (isMyMind) {
                array = data.getJSONArray("myFeelingsList");
            } else {
                array = data.getJSONArray("pushFeelingsList");
            }

            if (array.length() != 0) {
                JSONObject jsonObject1 = null;
                Advertisement feelingsContent2 = null;
                for (int i = 0; i < array.length(); i++) {
                    feelingsContent2 = new Advertisement();
                    jsonObject1 = (JSONObject) array.get(i);
                    // Advertisement fields carry the topic's data: adId holds the topic id,
                    // content the name, category the anonymous user id, author the head image,
                    // expireTime the start time, createTime the finish time and title the
                    // background image.
                    feelingsContent2.setAdId(jsonObject1.getString("topicId"));
                    feelingsContent2.setContent(jsonObject1.getString("topicName"));
                    feelingsContent2.setCategory(jsonObject1.getString("anonymousUserId"));
                    feelingsContent2.setAuthor(jsonObject1.getString("anonymousHeadImg"));
                    feelingsContent2.setExpireTime(Long
                            .valueOf(jsonObject1.getString("startTime")));
                    feelingsContent2.setCreateTime(Long
                            .valueOf(jsonObject1.getString("finishTime")));
                    feelingsContent2.setLinkUrl(jsonObject1
                            .getString("commentCount"));
                    feelingsContent2.setTitle(jsonObject1.getString("backImg"));
                    feelingsContent2.setTag(jsonObject1.getString("isPraised"));
                    feelingsContent2.setAddress(jsonObject1.getString("visits"));
                    feelingsContent2.setImageUrl(jsonObject1.getString("praisesCount"));
                    if (isMyMind) {
                        // Only the user's own topics carry an atUserList; its raw JSON is kept as
                        // the remark and also parsed into AtUser objects.
                        JSONArray jsonArray = jsonObject1.getJSONArray("atUserList");
                        feelingsContent2.setRemark(jsonArray.toString());
                        ArrayList references = new ArrayList<AtUser>();
                        AtUser reference = null;
                        JSONObject jsonObject2 = null;
                        for (int j = 0; j < jsonArray.length(); j++) {
                            reference = new AtUser();
                            jsonObject2 = (JSONObject) jsonArray.get(j);
                            reference.setHeadImg(jsonObject2.getString("headImg"));

                            reference.setAtUserId(jsonObject2.getString("atUserId"));
                            references.add(reference);
                        }
                        feelingsContent2.setImages(references);
                        MindTopicDao.getInstance(context);
                        // Every parsed topic is written to the cache under type 1 (own) or 2
                        // (feed), which loadCachedFeelings reads back.
                        MindTopicDao.insertTopic(feelingsContent2, 1);
                    } else {
                        feelingsContent2.setPhone(jsonObject1.getString("deFriend"));
                        feelingsContent2.setRegion(jsonObject1.getString("fromWhere"));
                        MindTopicDao.getInstance(context);
                        MindTopicDao.insertTopic(feelingsContent2, 2);
                    }

                    newFeelings.add(feelingsContent2);
                    // Only the last item of the page sets the paging anchor for the next request.
                    if (i == array.length() - 1) {
                        recentTime = feelingsContent2.getExpireTime();
                    }
                }
            }
            // With pageSize 15, a full page of 15 sets hasMore and a page of 9 clears it; a final
            // page of exactly 15 leads to one more request that returns fewer.
            if (newFeelings.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            if (adapter == null) {
                feelings.addAll(newFeelings);
                adapter.notifyDataSetChanged();
            } else {

                adapter.appendItems(newFeelings);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles every bitmap in the list that is not null and not yet recycled.
        for (Iterator iterator = bitmaps.iterator(); iterator.hasNext(); ) {
            Bitmap bitmap = (Bitmap) iterator.next();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    String defaultHeadImg = "http://www.chatapp.example:8088/images//default_headimg_f.png";

}
