/*
 * Shows a profile screen for the other party of the FriendInfo passed in the intent, or for the
 * current user when that party is the user. onCreate works out the peer's name and id from the
 * intent, binds the views, and makes the own-profile rows clickable only for the owner. Every
 * onResume requests the profile again from one of two endpoints, each with a callback that is
 * given this activity. showUserInfo then fills the fields, the latest topic (text, voice, images
 * or a mix) and the home image grid. It also sets the shared state that onClick later reads:
 * topic, alreadyFriend, imageList and the counts. onPause stops any playback, and onActivityResult
 * refreshes or replaces the image list.
 */
package com.ralrilia.chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.audio.AlbumPicClickListener;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.ActionSheetDialog;
import com.cx.ralrilia.view.MyHorizontalScrollView;
import com.cx.ralrilia.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galranex.recorder.AudioRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the profile of a friend or of the current user, including the latest topic.
 */
public class OtherFileSimpleActivity  extends ActivitySupport implements View.OnClickListener, StoragePaths  {

    final static String TAG = OtherFileSimpleActivity.class.getSimpleName();

    private TextView backView;
    private RelativeLayout genderLayout;

    private RelativeLayout realNameLayout;
    private RelativeLayout cityLayout;

    private RelativeLayout feelingsLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout careerLayout;
    private RelativeLayout myFollowLayout;

    private RelativeLayout topicListLayout;
    private RelativeLayout followersLayout;
    private RelativeLayout followeeLayout;
    private RelativeLayout followLayout;

    private MyHorizontalScrollView imageScroll;
    private TextView topicCountView;
    private LinearLayout topicSection;
    private LinearLayout imageContainer;
    private LinearLayout recordLayout;

    private TextView userIdView;
    private TextView nickNameView;
    private TextView realNameView;
    private TextView cityView;
    private TextView ageView;
    private TextView genderView;
    private TextView feelingsView;
    private TextView careerView;
    private TextView followeesCountView;

    private ImageView followersIcon;
    private TextView followersCountView;

    private TextView extraInfoView;
    private TextView topicTextView;
    private TextView commentCountView;
    ImageView recordIcon;
    private TextView recordDurationView;
    private TextView visitsView;
    private TextView dayView;
    private TextView dateView;
    private TextView monthView;
    //以上为前端控件

    private String selfUserId;
    /**
     * Read once in onCreate and reused when the send button answers a friend request.
     */
    private String selfToken;
    String sex;
    /**
     * Set from the profile JSON in showUserInfo.
     */
    private String allowAddFriend;
    String isFriend;
    String deFriend;
    // 从上一个Activity传递过来
    String targetUserId;

    String nickName;
    /**
     * Stays 0 until showUserInfo reads it for a profile whose sex is "0", and is passed on as the
     * follow count when the topic list opens.
     */
    int followersCount;
    int followeesCount;
    /**
     * Kept as the server's string, so the count is formatted as text, not parsed.
     */
    private String topicCount = null;
    private ImageView ownerEditIcon;
    private ImageView ownerMoreIcon;


    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    Session sessionManager;
    private NoScrollGridView imageGrid;
    private TextView imageEmptyView;

    /**
     * Initialised to 3.
     */
    int pageSize = 3;

    String isFollowed;
    Button sendButton;
    /**
     * Set in showUserInfo from isFriend. It decides whether the send button opens a chat or
     * answers a friend request.
     */
    Boolean alreadyFriend = false;
    FriendInfo friendItem;
    private Intent intent;
    /**
     * Holds the peer's user name, not an id. It is passed to ChatActivity as the name argument.
     */
    private String friendUserId;
    private String headImgUrl;
    private String topicStartUserId;
    ImageView soundIcon;
    AnimationDrawable recordAnimation;
    private ImageView deleteFriendButton;

    /**
     * Bound to the grid once in onCreate and refreshed with notifyDataSetChanged whenever
     * imageList changes.
     */
    ImageAdapter imageAdapter;
    List imageList;
    com.cx.ralrilia.model.Catalog homeImages;
    EmoticonManager textFormatter;
    /**
     * The latest topic as parsed by AppUtils.parseMessage. It stays null until a profile with at
     * least one topic is shown, and the voice-row click reads its state and message.
     */
    com.cx.ralrilia.model.ViewHolder topic;
    MediaPlayer mediaPlayer;
    ProgressDialog progressDialog;
    String sayHi;

    // Play
    com.galranex.recorder.VoiceEncoder speexPlayer;

    private AudioRecorder audioPlayer;

    /**
     * Reused by both the cached-download check and local playback, so it always holds the path
     * used most recently.
     */
    File soundFile;
    File soundDir;

    private com.cx.ralrilia.audio.VoicePlayer voicePlayer;

    /**
     * Timer for local voice playback. onPause cancels it.
     */
    private PlayTimer playTimer;

    /** 为话题文字中的表情提供图片 */
    final Html.ImageGetter imageGetter = new SimpleImageGetter(this);


    /**
     * Everything here depends on the "friendItem" extra. A missing extra makes the first
     * getFromUserName call throw, so callers must always supply it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.other_file);

        // Registers this screen with the application-wide activity list.
        MyApplication.getInstance().addActivity(this);

        sessionManager = Session.getInstance();
        selfUserId = sessionManager.getCurrentUserId(OtherFileSimpleActivity.this);
        selfToken = sessionManager.getToken(OtherFileSimpleActivity.this);

        imageLoader = ImageLoader.getInstance();

        // Memory and disk caching lets thumbnails reloaded on each resume come from cache instead
        // of the network.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        textFormatter = new EmoticonManager(OtherFileSimpleActivity.this);
        imageAdapter = new ImageAdapter(this);

        intent = getIntent();
        friendItem = (FriendInfo) intent.getSerializableExtra("friendItem");
        // The peer's name is whichever side of the message is not the current user. For example,
        // if the from-name equals the session nickname, the peer is the recipient and friendUserId
        // takes the to-name.
        if (friendItem.getFromUserName().equals(sessionManager.getNickName())) {

            friendUserId = friendItem.getToUserName();
        } else {
            friendUserId = friendItem.getFromUserName();
        }

        // Same choice by id: when the current user sent the message the target is the recipient,
        // otherwise the sender. This makes targetUserId the user whose profile is shown. It equals
        // the current user only when both ids in the item belong to them.
        if (sessionManager.getCurrentUserId(OtherFileSimpleActivity.this).equals(friendItem.getFromUserId())) {
            targetUserId = friendItem.getToUserId();
        } else {
            targetUserId = friendItem.getFromUserId();
        }

        backView = (TextView) findViewById(R.id.back);
        backView.setOnClickListener(this);

        sendButton = (Button) findViewById(R.id.enter);
        sendButton.setOnClickListener(this);

        nickNameView = (TextView) findViewById(R.id.nickname);

        feelingsLayout = (RelativeLayout) findViewById(R.id.layout_feelings);
        feelingsLayout.setOnClickListener(this);
        feelingsView = (TextView) findViewById(R.id.feelings);

        ageLayout = (RelativeLayout) findViewById(R.id.layout_age);
        ageLayout.setOnClickListener(this);
        ageView = (TextView) findViewById(R.id.field_age);

        genderLayout = (RelativeLayout) findViewById(R.id.layout_gender);
        genderLayout.setOnClickListener(this);
        genderView = (TextView) findViewById(R.id.field_gender);


        careerLayout = (RelativeLayout) findViewById(R.id.layout_career);
        careerLayout.setOnClickListener(this);
        careerView = (TextView) findViewById(R.id.field_career);

        myFollowLayout = (RelativeLayout) findViewById(R.id.layout_myfollow);
        myFollowLayout.setOnClickListener(this);

        cityView = (TextView) findViewById(R.id.field_city);
        cityLayout = (RelativeLayout) findViewById(R.id.layout_city_edit);
        cityLayout.setOnClickListener(this);

        userIdView = (TextView) findViewById(R.id.field_userId);

        imageGrid = (NoScrollGridView) findViewById(R.id.grid_moto_picture);
        // A transparent selector (colour 0) removes the grid's press highlight.
        imageGrid.setSelector(new ColorDrawable(0));
        imageEmptyView = (TextView) findViewById(R.id.moto_picture_empty);

        realNameLayout = (RelativeLayout) findViewById(R.id.layout_truename);
        realNameLayout.setOnClickListener(this);
        realNameView = (TextView) findViewById(R.id.field_truename);

        topicListLayout = (RelativeLayout) findViewById(R.id.layout_text_topic);
        topicListLayout.setOnClickListener(this);
        topicTextView = (TextView) findViewById(R.id.topic_text_content);
        commentCountView = (TextView) findViewById(R.id.topic_comment_count);

        recordLayout = (LinearLayout) findViewById(R.id.layout_record);
        recordDurationView = (TextView) findViewById(R.id.record_length);

        imageContainer = (LinearLayout) findViewById(R.id.layout_picture);

        topicCountView = (TextView) findViewById(R.id.pub_topic_count);

        recordIcon = (ImageView) findViewById(R.id.topic_head);
        // The voice row starts with this activity as its listener. showUserInfo may replace it
        // with a topic-specific player for other users' topics.
        recordLayout.setOnClickListener(this);

        followersLayout = (RelativeLayout) findViewById(R.id.layout_followers);
        followeeLayout = (RelativeLayout) findViewById(R.id.layout_followee);
        followersIcon = (ImageView) findViewById(R.id.followers_icon);
        followersCountView = (TextView) findViewById(R.id.followers_count);

        extraInfoView = (TextView) findViewById(R.id.topic_extra_info);
        imageScroll = (MyHorizontalScrollView) findViewById(R.id.image_scroll_scroll);
        topicSection = (LinearLayout) findViewById(R.id.layout_pubed_topic);

        dayView = (TextView) findViewById(R.id.day);
        dateView = (TextView) findViewById(R.id.date);
        monthView = (TextView) findViewById(R.id.month);
        visitsView = (TextView) findViewById(R.id.visits);

        followLayout = (RelativeLayout) findViewById(R.id.layout_follow);

        followeesCountView = (TextView) findViewById(R.id.followees_count);

        ownerEditIcon = (ImageView) findViewById(R.id.owner_icon);
        ownerMoreIcon = (ImageView) findViewById(R.id.more_icon);

        deleteFriendButton = (ImageView) findViewById(R.id.delete_friend);
        deleteFriendButton.setOnClickListener(this);


        // Follow lists and owner icons only apply to one's own profile. For other users these rows
        // get no listener here and the icons keep their layout visibility.
        if (targetUserId != null && sessionManager.getCurrentUserId(OtherFileSimpleActivity.this).equals(targetUserId)) {
            followeeLayout.setOnClickListener(this);
            followLayout.setOnClickListener(this);
            ownerEditIcon.setVisibility(View.VISIBLE);
            ownerMoreIcon.setVisibility(View.VISIBLE);
        }

        // The adapter is attached before any data arrives. showUserInfo fills imageList later and
        // notifies it.
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new PicItemClickListener(OtherFileSimpleActivity.this));

    }

    /**
     * Reloading on every resume keeps the profile current after returning from follow lists, chats
     * or editors.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The own profile goes to a separate endpoint that takes no targetUserId and has its own
        // callback type.
        if (targetUserId != null && targetUserId.equals(sessionManager.getCurrentUserId(activity))) {

            Bundle params = new Bundle();
            params.putString("request", "getOtherFile");
            params.putString("userId", sessionManager.getCurrentUserId(OtherFileSimpleActivity.this));
            params.putString("token", sessionManager.getToken(OtherFileSimpleActivity.this));
            RequestHelper.request("http://api.chatserver.example/flashchat/1.3/getOwnFile", params, false,
                    new GetOwnFileCallback(OtherFileSimpleActivity.this));

        } else if (!targetUserId.equals(sessionManager.getCurrentUserId(activity))) {

            // Any other user goes through the shared loader, which is also used by
            // onActivityResult.
            loadOtherFile();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the current user's id and token plus the viewed targetUserId. GetOtherFileCallback
     * receives this activity so it can act on the response.
     */
    private void loadOtherFile() {

        Bundle params = new Bundle();
        params.putString("request", "getOtherFile");
        params.putString("userId", sessionManager.getCurrentUserId(OtherFileSimpleActivity.this));
        params.putString("token", sessionManager.getToken(OtherFileSimpleActivity.this));
        params.putString("targetUserId", targetUserId); // 查看的那个用户

        RequestHelper.request("http://api.chatserver.example/flashchat/1.3/getOtherFile", params, false,
                new GetOtherFileCallback(OtherFileSimpleActivity.this));
    }

    /**
     * 显示用户最新完整的个人信息
     *
     * @param userInfoJson
     */
    protected final void showUserInfo(JSONObject userInfoJson) {
        // The response must hold SysTime (seconds), a userInfo object, and either topicList,
        // sayhi, isFriend and deFriend (another user) or myTopic (own profile). Any missing key
        // throws JSONException, which the final catch only logs. Every view after the failing key
        // then keeps its earlier content.
        try {
            // picList and catalog are shared by every AlbumPicClickListener made in this call.
            // Each thumbnail's listener sees the whole list and uses the view's tag as the index.
            List picList = new ArrayList();
            com.cx.ralrilia.model.Catalog catalog = new com.cx.ralrilia.model.Catalog();

            userInfoJson.getString("SysTime");

            // Server time is in seconds and Date wants milliseconds. A SysTime of 100 becomes
            // 100000 ms. The own-profile age calculation reads this value later.
            Date sysDate = new Date(Long.parseLong(userInfoJson.getString("SysTime")) * 1000L);

            JSONObject userInfo = userInfoJson.getJSONObject("userInfo");
            sex = userInfo.getString("sex");
            // Only "0" shows 女. Any other value, including an empty string, shows 男.
            genderView.setText("0".equals(sex) ? "女" : "男");

            if (!targetUserId.equals(sessionManager.getCurrentUserId(activity))) {

                sayHi = userInfoJson.getString("sayhi");
                isFriend = userInfoJson.getString("isFriend");

                // "1" means already friends, so the button opens a chat. Otherwise the button is
                // offered only when the friend item's count is exactly 1, and it is hidden for any
                // other count.
                if ("1".equals(isFriend)) {
                    sendButton.setText("发送信息");
                    alreadyFriend = true;

                } else {
                    alreadyFriend = false;

                    if (friendItem.getCount() == 1) {

                        sendButton.setText("添加到朋友录");
                    } else {
                        sendButton.setVisibility(View.GONE);
                    }
                }

                deFriend = userInfoJson.getString("deFriend");

                JSONArray topics = userInfoJson.getJSONArray("topicList");

                if (topics != null && topics.length() != 0) {

                    // The latest-topic section is filled only when the viewed user's sex is "0".
                    // Otherwise the topic views keep their layout defaults.
                    if ("0".equals(sex)) {

                        topicSection.setVisibility(View.VISIBLE);
                        topicListLayout.setVisibility(View.GONE);

                        topicCount = userInfoJson.getString("topicCount");

                        // A count of "0" leaves the label with its layout text. In the own-profile
                        // branch every count is shown, including "0".
                        if (topicCount != null && !"0".equals(topicCount)) {
                            String s = String.format(getString(R.string.pub_topic_count), topicCount);
                            topicCountView.setText(s);
                        }

                        // The first element of the array is treated as the latest topic.
                        JSONObject latestTopic = topics.getJSONObject(0);
                        topicStartUserId = latestTopic.getString("startUserId");
                        headImgUrl = latestTopic.getString("orientHeadImg");

                        Date date = new Date(
                                Long.parseLong(latestTopic.getString("modifyTime")) * 1000L);
                        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        String date1 = sDateFormat.format(date);
                        String dateOfWeek = DateUtils.weekdayName(date);
                        // The date is formatted as yyyy-MM-dd HH:mm:ss. Splitting on "-" leaves
                        // "dd HH:mm:ss" as the third piece, and its first space-separated token is
                        // the day. substring(0, 7) keeps "yyyy-MM" for the month label.
                        String splitDate[] = date1.split("-");
                        String day = splitDate[2].split(" ")[0];
                        String month = date1.substring(0, 7);

                        visitsView.setText(String.format(getResources().getString(R.string.topic_count_visits), latestTopic.getString("visits")));
                        dayView.setText(day);
                        monthView.setText(month);
                        dateView.setText(dateOfWeek);
                        commentCountView.setText(String.format(getResources().getString(R.string.topic_comment_count), latestTopic.getString("commentCount")));

                        // Clearing first stops repeated resumes from stacking duplicate thumbnails
                        // in the container.
                        imageContainer.removeAllViews();
                        // The topic name holds an encoded message. Its parsed type picks which
                        // branch below fills the view: text, record, image, multImage or mix.
                        com.cx.ralrilia.model.ViewHolder item = AppUtils.parseMessage(latestTopic.getString("topicName"));
                        topic = item;

                        if ("text".equals(item.getType())) {
                            topicTextView.setVisibility(View.VISIBLE);
                            // Emoticon codes are first replaced by markup. Html.fromHtml then asks
                            // imageGetter for each embedded image so emoticons render inline.
                            topicTextView.setText(Html.fromHtml(textFormatter
                                            .replaceEmoticons(item.getContent().trim()),
                                    imageGetter, null)
                            );

                        } else if ("record".equals(item.getType())) {
                            recordLayout.setVisibility(View.VISIBLE);
                            // The message holds the duration in seconds, shown with a '' suffix,
                            // so "5" becomes 5''.
                            recordDurationView.setText(item.getMessage() + "''");

                            ImageView voicePlayIcon = (ImageView) recordLayout.findViewById(R.id.topic_head);
                            voicePlayer = new com.cx.ralrilia.audio.VoicePlayer(OtherFileSimpleActivity.this, item,
                                    voicePlayIcon);

                            recordLayout.setTag(voicePlayer);
                            // This replaces the activity as the row's click listener. For other
                            // users' voice topics, onClick's layout_record case therefore no
                            // longer runs, and the VoicePlayer kept in voicePlayer handles
                            // playback and is stopped in onPause.
                            recordLayout.setOnClickListener(voicePlayer);

                        } else if ("image".equals(item.getType())) {
                            imageScroll.setVisibility(View.VISIBLE);
                            imageContainer.setVisibility(View.VISIBLE);
                            ImageView image = new ImageView(OtherFileSimpleActivity.this);

                            image.setScaleType(ScaleType.CENTER_CROP);
                            // A single image is shown as a 70dp square, cropped to fill.
                            image.setLayoutParams(new LayoutParams(
                                            AppUtils.dpToPx(OtherFileSimpleActivity.this, 70F),
                                            AppUtils.dpToPx(OtherFileSimpleActivity.this, 70F)
                                    )
                            );

                            imageLoader.displayImage(item.getThumbUrl(), image, displayOptions);
                            imageContainer.addView(image);
                            // The entry index 0 matches the tag set below, so a click opens the
                            // viewer at this picture.
                            picList.add(new com.cx.ralrilia.model.Response(0, item.getThumbUrl(), item.getOrientUrl()));

                            image.setTag(0);
                            image.setOnClickListener(new AlbumPicClickListener(
                                    catalog, picList, OtherFileSimpleActivity.this));

                        } else if ("multImage".equals(item.getType())) {
                            imageScroll.setVisibility(View.VISIBLE);
                            imageContainer.setVisibility(View.VISIBLE);

                            String content = item.getContent();
                            // The content is a JSON array of objects with thumbUrl and orientUrl.
                            JSONArray array = new JSONArray(content);

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject obj = (JSONObject) array.get(i);

                                ImageView image = new ImageView(OtherFileSimpleActivity.this);
                                image.setScaleType(ScaleType.CENTER_CROP);

                                LayoutParams params = new LayoutParams(
                                        AppUtils.dpToPx(OtherFileSimpleActivity.this, 85F),
                                        AppUtils.dpToPx(OtherFileSimpleActivity.this, 85F)
                                );

                                // Every thumbnail except the last gets a 3dp right margin. With
                                // three images, the first two are followed by a gap and the third
                                // ends flush.
                                if (i != (array.length() - 1)) {
                                    params.setMargins(0, 0, AppUtils
                                            .dpToPx(OtherFileSimpleActivity.this, 3f), 0);
                                }

                                image.setLayoutParams(params);
                                imageLoader.displayImage(obj.getString("thumbUrl"), image, displayOptions);
                                imageContainer.addView(image);
                                // The list position i equals the view's tag, so clicking the i-th
                                // thumbnail opens the viewer on the matching original URL.
                                picList.add(new com.cx.ralrilia.model.Response(i, obj.getString("thumbUrl"), obj.getString("orientUrl")));

                                image.setTag(Integer.valueOf(i));
                                image.setOnClickListener(new AlbumPicClickListener(catalog, picList, OtherFileSimpleActivity.this));
                            }

                        } else if ("mix".equals(item.getType())) {

                            try {
                                // A mix is an array of parts, each with a type. A later text part
                                // overwrites an earlier one, because setText replaces the view's
                                // content.
                                JSONArray array = new JSONArray(item.getContent());

                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject obj = array.getJSONObject(i);

                                    String type = obj.getString("type");

                                    if ("text".equals(type)) {
                                        topicTextView.setVisibility(View.VISIBLE);

                                        String content = textFormatter
                                                .replaceEmoticons(obj.getString("msg"));

                                        topicTextView
                                                .setText(Html.fromHtml(content,
                                                                imageGetter,
                                                                null)
                                                );

                                    } else if ("multImage".equals(type)) {
                                        imageScroll.setVisibility(View.VISIBLE);
                                        imageContainer.setVisibility(View.VISIBLE);

                                        try {
                                            // The image list is itself a JSON string inside the
                                            // part. A malformed list is logged, and the remaining
                                            // parts still render.
                                            JSONArray imageLists = new JSONArray(obj.getString("list"));

                                            for (int j = 0; j < imageLists.length(); j++) {
                                                JSONObject imgListObj = (JSONObject) imageLists.get(j);

                                                ImageView imageView = new ImageView(OtherFileSimpleActivity.this);
                                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                                LayoutParams img_params = new LayoutParams(AppUtils.dpToPx(OtherFileSimpleActivity.this, 56F),
                                                        AppUtils.dpToPx(OtherFileSimpleActivity.this, 56F));

                                                // These margins are raw pixels; only the 56dp size
                                                // goes through dpToPx.
                                                img_params.setMargins(1, 1, 4, 1);
                                                imageView.setLayoutParams(img_params);

                                                imageView.setTag(Integer.valueOf(j));
                                                imageContainer.addView(imageView);

                                                String thumbUrl = imgListObj.getString("thumbUrl");
                                                String orientUrl = imgListObj.getString("orientUrl");
                                                // This call passes no displayOptions, so these
                                                // thumbnails use the loader's default options
                                                // instead of the cached ones above.
                                                imageLoader.displayImage(thumbUrl, imageView);

                                                picList.add(new com.cx.ralrilia.model.Response(j, thumbUrl, orientUrl));

                                                imageView.setTag(Integer.valueOf(j));
                                                imageView.setOnClickListener(new AlbumPicClickListener(catalog, picList, OtherFileSimpleActivity.this));
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else if ("record".equals(type)) {
                                        recordLayout.setVisibility(View.VISIBLE);

                                        // Voice parts are cached as
                                        // soundmsg/soundMessage<fileId>.amr under the app cache
                                        // directory. The download runs only when that file is
                                        // absent, so a second visit plays from cache.
                                        soundFile = new File(CacheDirectory.getCacheDir(OtherFileSimpleActivity.this), "soundmsg/soundMessage" + obj.getString("fileId") + ".amr");
                                        recordDurationView.setText(obj.getString("time") + "''");

                                        if (!soundFile.exists()) { // 如果声音文件不存在，下载

                                            new SoundDownloadTask(OtherFileSimpleActivity.this).execute(obj.getString("fileId"));
                                        }

                                        // The tag carries the JSON part so the click listener can
                                        // read its fileId and time.
                                        recordLayout.setTag(obj);
                                        recordLayout.setOnClickListener(new OtherFileSimpleVoicePlayClickListener(OtherFileSimpleActivity.this));
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

            } else {

                // Own profile. All topic views are hidden first, so only the type matched below
                // becomes visible again.
                JSONArray myTopics = userInfoJson.getJSONArray("myTopic");
                topicListLayout.setVisibility(View.GONE);
                imageContainer.removeAllViews();

                topicTextView.setVisibility(View.GONE);
                recordLayout.setVisibility(View.GONE);
                imageScroll.setVisibility(View.GONE);
                imageContainer.setVisibility(View.GONE);


                // An empty myTopic array leaves every topic view hidden.
                if (myTopics != null && myTopics.length() != 0) {

                    topicListLayout.setVisibility(View.GONE);

                    topicCount = userInfoJson.getString("topicCount");

                    if (topicCount != null) {
                        String s = String.format(getString(R.string.pub_topic_count), topicCount);
                        topicCountView.setText(s);
                    }

                    JSONObject latestTopic = myTopics.getJSONObject(0);
                    headImgUrl = latestTopic.getString("orientHeadImg");

                    Date date = new Date(Long.parseLong(latestTopic.getString("modifyTime")) * 1000L);
                    SimpleDateFormat sDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    String date1 = sDateFormat.format(date);
                    String dateOfWeek = DateUtils.weekdayName(date);
                    String splitDate[] = date1.split("-");
                    String day = splitDate[2].split(" ")[0];
                    String month = date1.substring(0, 7);

                    visitsView.setText(String.format(getResources().getString(R.string.topic_count_visits), latestTopic.getString("visits")));
                    dayView.setText(day);
                    monthView.setText(month);
                    dateView.setText(dateOfWeek);
                    commentCountView.setText(String.format(getResources().getString(R.string.topic_comment_count), latestTopic.getString("commentCount")));

                    imageContainer.removeAllViews();
                    com.cx.ralrilia.model.ViewHolder item = AppUtils.parseMessage(latestTopic.getString("topicName"));
                    topic = item;

                    if ("text".equals(item.getType())) {
                        topicTextView.setVisibility(View.VISIBLE);
                        topicTextView.setText(Html.fromHtml(textFormatter
                                        .replaceEmoticons(item.getContent().trim()),
                                imageGetter, null));

                    } else if ("record".equals(item.getType())) {
                        // Unlike other users' voice topics, this keeps the activity as the row's
                        // listener. A click goes to onClick's layout_record case, which plays from
                        // the stored topic.
                        recordLayout.setVisibility(View.VISIBLE);
                        recordDurationView.setText(item.getMessage() + "''");

                    } else if ("image".equals(item.getType())) {
                        imageScroll.setVisibility(View.VISIBLE);
                        imageContainer.setVisibility(View.VISIBLE);
                        // Own single-image and multImage topics get no click listener, so these
                        // thumbnails do not open the viewer.
                        ImageView image = new ImageView(OtherFileSimpleActivity.this);

                        image.setScaleType(ScaleType.CENTER_CROP);
                        image.setLayoutParams(new LayoutParams(AppUtils.dpToPx(OtherFileSimpleActivity.this, 70F),
                                AppUtils.dpToPx(OtherFileSimpleActivity.this, 70F)));

                        imageLoader.displayImage(item.getThumbUrl(), image, displayOptions);
                        imageContainer.addView(image);

                    } else if ("multImage".equals(item.getType())) {

                        imageScroll.setVisibility(View.VISIBLE);
                        imageContainer.setVisibility(View.VISIBLE);
                        String content = item.getContent();
                        JSONArray array = new JSONArray(content);

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject obj = (JSONObject) array.get(i);
                            ImageView image = new ImageView(OtherFileSimpleActivity.this);

                            image.setScaleType(ScaleType.CENTER_CROP);

                            LayoutParams params = new LayoutParams(
                                    AppUtils.dpToPx(OtherFileSimpleActivity.this, 85F),
                                    AppUtils.dpToPx(OtherFileSimpleActivity.this, 85F)
                            );

                            if (i != (array.length() - 1)) {

                                params.setMargins(0, 0, AppUtils
                                        .dpToPx(OtherFileSimpleActivity.this, 3f), 0);
                            }

                            image.setLayoutParams(params);
                            imageLoader.displayImage(obj.getString("thumbUrl"), image, displayOptions);
                            imageContainer.addView(image);
                        }

                    } else if ("mix".equals(item.getType())) {

                        try {
                            JSONArray array = new JSONArray(item.getContent());

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject obj = array.getJSONObject(i);

                                String type = obj.getString("type");

                                if ("text".equals(type)) {
                                    topicTextView.setVisibility(View.VISIBLE);

                                    String content = textFormatter
                                            .replaceEmoticons(obj.getString("msg"));

                                    topicTextView
                                            .setText(Html.fromHtml(content, imageGetter, null));

                                } else if ("multImage".equals(type)) {
                                    imageScroll.setVisibility(View.VISIBLE);
                                    imageContainer.setVisibility(View.VISIBLE);

                                    try {
                                        JSONArray imageLists = new JSONArray(obj.getString("list"));

                                        for (int j = 0; j < imageLists.length(); j++) {
                                            JSONObject imgListObj = (JSONObject) imageLists.get(j);

                                            ImageView imageView = new ImageView(OtherFileSimpleActivity.this);
                                            imageView.setScaleType(ScaleType.CENTER_CROP);

                                            LayoutParams img_params = new LayoutParams(AppUtils.dpToPx(OtherFileSimpleActivity.this, 56F),
                                                    AppUtils.dpToPx(OtherFileSimpleActivity.this, 56F));

                                            img_params.setMargins(1, 1, 4, 1);
                                            imageView.setLayoutParams(img_params);

                                            imageView.setTag(j);
                                            imageContainer.addView(imageView);

                                            String thumbUrl = imgListObj.getString("thumbUrl");
                                            String orientUrl = imgListObj.getString("orientUrl");
                                            imageLoader.displayImage(thumbUrl, imageView);

                                            picList.add(new com.cx.ralrilia.model.Response(j, thumbUrl, orientUrl));

                                            imageView.setTag(j);
                                            imageView.setOnClickListener(new AlbumPicClickListener(catalog, picList, OtherFileSimpleActivity.this));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else if ("record".equals(type)) {
                                    recordLayout.setVisibility(View.VISIBLE);

                                    // Same cache path and download rule as the other-user branch.
                                    // Playback here goes through MessageVoiceClickListener
                                    // instead.
                                    soundFile = new File(CacheDirectory.getCacheDir(OtherFileSimpleActivity.this), "soundmsg/soundMessage" + obj.getString("fileId") + ".amr");
                                    recordDurationView.setText(obj.getString("time") + "''");

                                    if (!soundFile.exists()) { // 如果声音文件不存在，下载

                                        new SoundDownloadTask(OtherFileSimpleActivity.this).execute(obj.getString("fileId"));
                                    }

                                    recordLayout.setTag(obj);
                                    recordLayout.setOnClickListener(new MessageVoiceClickListener(OtherFileSimpleActivity.this));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // 上面是topic
            allowAddFriend = userInfo.getString("allowAddFriend");

            nickName = userInfo.getString("nickName");
            nickNameView.setText(nickName);

            feelingsView.setText(userInfo.getString("feelings"));

            // Other users' age comes ready from the server. For the own profile it is worked out
            // from the birthday seconds against server time.
            if (!targetUserId.equals(sessionManager.getCurrentUserId(activity))) {
                ageView.setText(userInfo.getString("age"));
            } else {

                int birthday = userInfo.getInt("birthday");

                // A birthday of 0 leaves the age view unchanged.
                if (birthday != 0) {

                    Date birthdayDate = new Date(Long.parseLong(String.valueOf(birthday)) * 1000L);
                    // Date.getYear returns the year minus 1900. Subtracting two such values
                    // cancels the offset: a birth value of 90 and a server value of 120 give 30.
                    // Only the calendar years are compared, and a negative difference is not
                    // shown.
                    int nowYear = sysDate.getYear();
                    int birthYear = birthdayDate.getYear();

                    int diffYear = nowYear - birthYear;

                    if (diffYear >= 0) {
                        ageView.setText(diffYear + "");
                    }
                }
            }

            careerView.setText(userInfo.getString("career"));
            cityView.setText(userInfo.getString("city"));

            userIdView.setText(userInfo.getString("userId"));

            realNameView.setText(userInfo.getString("realName"));

            // isFollowed is optional, and the field keeps its previous value when the key is
            // absent.
            if (userInfo.has("isFollowed")) {

                isFollowed = userInfo.getString("isFollowed");
            }

            followeesCount = userInfo.getInt("followeesCount");
            followeesCountView.setText(String.format(getString(R.string.followees_count), followeesCount));

            // For sex "0" the followers row is hidden but still gets its listener and data. The
            // level icon is chosen from followersCount by AppUtils.getLevelIcon. The followee row
            // is hidden in both branches.
            if (userInfo.getString("sex").equals("0")) {

                followersLayout.setVisibility(View.GONE);
                followersLayout.setOnClickListener(new FollowersClickListener(OtherFileSimpleActivity.this));

                followeeLayout.setVisibility(View.GONE);

                followersCount = userInfo.getInt("followersCount");
                // The followers count reuses the followees_count format string.
                followersCountView.setText(String.format(getString(R.string.followees_count), followersCount));
                followersIcon.setImageResource(AppUtils.getLevelIcon(userInfo.getInt("followersCount")));

            } else {
                followeeLayout.setVisibility(View.GONE);

            }

            JSONArray homeImageArray = userInfo.getJSONArray("homeImgs");

            // No home images hides both the grid and its empty-state text.
            if (homeImageArray.length() == 0) {
                imageGrid.setVisibility(View.GONE);
                imageEmptyView.setVisibility(View.GONE);

            } else {

                imageGrid.setVisibility(View.VISIBLE);
                imageList = new ArrayList();

                for (int i = 0; i < homeImageArray.length(); i++) {
                    com.cx.ralrilia.model.Response response = new com.cx.ralrilia.model.Response();
                    // Each Response packs the numeric id as its code, the thumbnail URL as its
                    // message and the full image URL as its data.
                    response.setCode(Integer.parseInt(homeImageArray.getJSONObject(i).getString("id")));
                    response.setMessage(homeImageArray.getJSONObject(i).getString("thumbUrl"));
                    response.setData(homeImageArray.getJSONObject(i).getString("imageUrl"));
                    imageList.add(response);
                }

                homeImages = new com.cx.ralrilia.model.Catalog();
                // The grid's adapter was created with this activity and is told to redraw once the
                // new list is in place.
                homeImages.setItems(imageList);
                imageAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes clicks on the views that registered this activity. Which rows reach here depends on
     * onCreate's owner check and on whether showUserInfo replaced the voice row's listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.layout_followee:
                intent = new Intent(this, FollowActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_follow:
                intent = new Intent(this, FollowActivity.class);
                // The extra tells FollowActivity to open the list of users this user follows.
                // Without it the plain followee list opens.
                intent.putExtra("is_i_follow", true);
                startActivity(intent);
                break;

            case R.id.delete_friend:

                // Deletion only happens when the user confirms. Both dialog buttons get listeners
                // built with this activity.
                ActionSheetDialog itemsOnClick = new ActionSheetDialog(OtherFileSimpleActivity.this);
                itemsOnClick
                        .setTitle("删除好友")
                        .setMessage("Custom body").setDefaultLayout()
                        .setNegativeButton("取消", new OtherFileSimpleDismissDialogListener(this))
                        .setPositiveButton("确定", new OtherFileSimpleDeleteFriendDialogListener(this));
                itemsOnClick.create().show();

                break;

            case R.id.layout_text_topic:
                intent = new Intent(OtherFileSimpleActivity.this,
                        OtherFileShowListActivity.class);
                intent.putExtra("targetUserId", targetUserId);
                intent.putExtra("nickName", nickName);
                intent.putExtra("headImgUrl", headImgUrl);
                // followersCount is 0 unless a profile with sex "0" was loaded, and it is passed
                // as a string.
                intent.putExtra("followCount", String.valueOf(followersCount));
                startActivity(intent);
                break;

            case R.id.layout_record:

                soundDir = AppUtils.getSoundCacheDir();

                // The local voice file is named from the topic's state with an .spx extension in
                // the sound cache dir. This case needs topic to be set, which happens once
                // showUserInfo has parsed a topic.
                soundFile = new File(soundDir, "soundMessage" + topic.getState() + ".spx");

                if (soundFile != null && soundFile.exists()) {

                    // Any earlier recording or playback is stopped before a new player starts, so
                    // two sounds never overlap.
                    if (audioPlayer != null) {
                        audioPlayer.setRecording(false);
                    }

                    if (speexPlayer != null) {
                        speexPlayer.stop();
                    }

                    speexPlayer = new com.galranex.recorder.VoiceEncoder(soundFile.getAbsolutePath());
                    speexPlayer.start2();
                    // The play icon's background must be an AnimationDrawable for this cast to
                    // succeed. onPause resets it to a static drawable.
                    recordAnimation = (AnimationDrawable) recordIcon.getBackground();
                    recordAnimation.start();

                    // The topic's message holds the length in seconds. "5" gives a 5000 ms timer.
                    playTimer = new PlayTimer(OtherFileSimpleActivity.this, Integer.parseInt(topic.getMessage()) * 1000);
                    playTimer.start();

                }
                break;

            case R.id.enter:

                if (alreadyFriend) {

                    // A null message id is sent to the chat as 0.
                    String id = friendItem.getMsgId();

                    int msgId = 0;

                    if (id != null) {
                        msgId = Integer.parseInt(id);
                    }

                    ChatActivity.start(OtherFileSimpleActivity.this, targetUserId, "1",
                            friendUserId, friendItem.getHeadImg(), "0", msgId);

                } else {

                    String userId = selfUserId;
                    String token = selfToken;
                    FriendInfo item = friendItem;

                    // Status "1" is sent with the friend item's id to answer that request.
                    // SendMessageCallback receives the server's reply.
                    String status = "1";

                    Bundle params = new Bundle();
                    params.putString("request", "answerReq");
                    params.putString("userId", userId);
                    params.putString("token", token);
                    params.putString("id", String.valueOf(item.getId()));
                    params.putString("status", String.valueOf(status));

                    RequestHelper.request("http://api.chatserver.example/flashchat/1.3/answerReq", params, false,
                            new SendMessageCallback(OtherFileSimpleActivity.this));

                }

                break;

        }
    }

    /**
     * Stops every kind of playback this screen can start, so no sound or animation runs while it
     * is hidden.
     */
    @Override
    protected void onPause() {
        if (this.speexPlayer != null) {
            this.speexPlayer.stop();
        }

        if (recordAnimation != null) {
            recordAnimation.stop();
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        if (playTimer != null) {
            playTimer.cancel();
        }

        if (recordIcon != null) {
            // Resets the static play image so the icon does not stay frozen on an animation frame.
            recordIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.topic_head_play_record_nfr3));
        }

        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code clears the current home images and reloads the profile from the
        // server.
        if (requestCode == 10) {
            if (imageList != null) {
                imageList.clear();
            }

            loadOtherFile();

        } else if (requestCode == 3 && resultCode == 3 && data != null) {

            // Here the returned catalog replaces imageList directly, and the adapter redraws
            // without a new request.
            com.cx.ralrilia.model.Catalog picList = (com.cx.ralrilia.model.Catalog) data.getSerializableExtra("delList");
            imageList = picList.getItems();
            imageAdapter.notifyDataSetChanged();

        } else if (requestCode == 20) {
            // Marks the greeting as already sent for this screen's state.
            sayHi = "1";
        }
    }

}
