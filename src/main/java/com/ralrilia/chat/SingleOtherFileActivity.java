/*
 * Shows a user's profile page, either the signed-in user's own or another user's, chosen by
 * comparing the targetUserId intent extra with the session's current user id. onCreate binds the
 * views and switches between the own and other action panels, and onResume asks the server for the
 * profile every time the screen becomes visible. fillProfile turns the returned JSON object into
 * the text fields, relationship labels and album grid. It also stores the string flags isFriend,
 * sayHi, deFriend, isFollowed and allowAddFriend, which onClick reads to decide what a tap does.
 * Every follow, block, report or greeting tap first checks for a signed-in user and shows a
 * sign-in prompt if there is none.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.ActionSheetDialog;
import com.cx.ralrilia.view.MyHorizontalScrollView;
import com.cx.ralrilia.view.NoScrollGridView;
import com.galranex.recorder.AudioRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人主页
 * 
 */
public class SingleOtherFileActivity extends ActivitySupport implements View.OnClickListener, GroupEventListener {

    static final String TAG = SingleOtherFileActivity.class.getSimpleName();
    /** UI references */
    private RelativeLayout rowE, rowG, rowI, rowK, rowM, rowV, myInfoRow, rowZ,
            subscribeRow, followRow, deFriendRow, reportRow, followersRow, followingRow,
            fileListRow, rowAu;
    /**
     * Profile text fields and stat labels; fillProfile overwrites the profile fields on every
     * load, so edits made elsewhere show up after the next resume.
     */
    private TextView backText, nickNameText, feelingsText, ageText, sexText,
            careerText, cityText, userIdText, realNameText, friendStatusText,
            titleText, topicLabel,
            soundDurationText, statLabelE, statLabelF, statLabelG, statLabelH;
    private TextView followingLabel, followeesCountText, topicCountText;
    /** 播放语音按钮 */
    private LinearLayout soundLayout;
    ImageView soundIcon;
    private LinearLayout sectionAb, ownActions, otherActions;
    private NoScrollGridView photoGrid;
    private TextView gridEmptyText;
    private ImageView ownPhotoIcon, ownTopicIcon, arrowIcon;
    private MyHorizontalScrollView topicScroll;
    private LinearLayout topicContainer, topicListContainer, hiddenPanel;
    private ImageView friendIcon;
    /**
     * Shared session used for the current user id and token that every request here sends.
     */
    Session session;
    private String headImgUrl;
    TextView followStatusText, deFriendText, followersLabel;
    /**
     * Id of the profile being shown, read once from the launching intent; equality with the
     * session user id selects own-profile behaviour in onCreate, onResume and fillProfile.
     */
    String targetUserId;
    private VoicePlayer soundPlayer;
    /**
     * allowAddFriend is "0" when the profile owner refuses greetings; both are filled by
     * fillProfile from userInfo.
     */
    private String allowAddFriend,userId;
    /**
     * Relationship flags arrive from the server as "1" or "0" strings and stay null until the
     * first profile reply; every check compares with a literal first, so a null flag simply counts
     * as not "1".
     */
    String nickName, sayHi, sex, isFriend, deFriend, isFollowed;

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    EmoticonManager helper;
    // 主页相册
    List photoList;
    /**
     * Holds the album list built by fillProfile.
     */
    Catalog photoListHolder;
    SingleOtherFileImageGridAdapter photoAdapter;
    /**
     * In the sound case getState supplies part of the cached sound file name and getMessage
     * supplies the clip length in seconds.
     */
    ViewHolder currentUser;
    private File soundFile;
    private File soundDir;
    private MediaPlayer mediaPlayer;

    /**
     * The current playback object; a tap on the sound row stops it before replacing it, so only
     * one clip plays at a time.
     */
    com.galranex.recorder.VoiceEncoder speexPlayer;
    private AudioRecorder speexDecoder;
    /**
     * Timer set to the clip length; onPause cancels it together with the player and the animation.
     */
    private SingleOtherFilePlaybackCountDownTimer soundTimer;
    AnimationDrawable soundAnimation;
    int maxSelected = 3;
    /**
     * followersCount is forwarded as an extra to the greeting and file-list screens;
     * followeesCount comes from userInfo and is shown through a format string.
     */
    int followersCount, followeesCount;
    /**
     * Image getter bound to this activity, for HTML text that contains images.
     */
    final Html.ImageGetter imageGetter = new SingleFileImageGetter(this);

    ProgressDialog progressDialog;

    /**
     * Binds every view and listener, then decides which action panel fits the target user; no
     * network call happens here, since onResume does the loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_other_file);

        // Registers the activity with the application-wide activity container.
        MyApplication.getInstance().addActivity(this);
        /** session instance */
        session = Session.getInstance();
        /** 初始化图片下载 */
        imageLoader = ImageLoader.getInstance();
        // 图片显示选项
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();
        /** 表情处理类 */
        helper = new EmoticonManager(this);
        /** 初始化相册适配器 */
        photoAdapter = new SingleOtherFileImageGridAdapter(this);
        /** 获取目标用户ID */
        targetUserId = getIntent().getStringExtra("targetUserId");

        /** UI references */
        backText = (TextView) findViewById(R.id.back_text);

        backText.setOnClickListener(this);
        sectionAb = (LinearLayout) findViewById(R.id.section_ab);
        otherActions = (LinearLayout) findViewById(R.id.other_actions);
        nickNameText = (TextView) findViewById(R.id.nick_name_text);
        rowE = (RelativeLayout) findViewById(R.id.e);
        rowE.setOnClickListener(this);
        feelingsText = (TextView) findViewById(R.id.feelings_text);
        rowG = (RelativeLayout) findViewById(R.id.g);
        rowG.setOnClickListener(this);
        ageText = (TextView) findViewById(R.id.age_text);
        rowI = (RelativeLayout) findViewById(R.id.i);
        rowI.setOnClickListener(this);
        sexText = (TextView) findViewById(R.id.sex_text);
        rowK = (RelativeLayout) findViewById(R.id.k);
        rowK.setOnClickListener(this);
        careerText = (TextView) findViewById(R.id.career_text);
        rowM = (RelativeLayout) findViewById(R.id.m);
        rowM.setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.city_text);
        rowV = (RelativeLayout) findViewById(R.id.v);
        rowV.setOnClickListener(this);
        userIdText = (TextView) findViewById(R.id.user_id_text);
        myInfoRow = (RelativeLayout) findViewById(R.id.my_info_row);
        myInfoRow.setOnClickListener(this);
        ownActions = (LinearLayout) findViewById(R.id.own_actions);
        photoGrid = (NoScrollGridView) findViewById(R.id.photo_grid);
        photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridEmptyText = (TextView) findViewById(R.id.grid_empty_text);
        rowZ = (RelativeLayout) findViewById(R.id.z);
        rowZ.setOnClickListener(this);
        realNameText = (TextView) findViewById(R.id.real_name_text);
        subscribeRow = (RelativeLayout) findViewById(R.id.subscribe_row);
        subscribeRow.setOnClickListener(this);
        followRow = (RelativeLayout) findViewById(R.id.follow_row);
        followRow.setOnClickListener(this);
        deFriendRow = (RelativeLayout) findViewById(R.id.de_friend_row);
        deFriendRow.setOnClickListener(this);
        reportRow = (RelativeLayout) findViewById(R.id.report_row);
        reportRow.setOnClickListener(this);
        friendStatusText = (TextView) findViewById(R.id.friend_status_text);
        followStatusText = (TextView) findViewById(R.id.follow_status_text);
        deFriendText = (TextView) findViewById(R.id.de_friend_text);
        fileListRow = (RelativeLayout) findViewById(R.id.file_list_row);
        fileListRow.setOnClickListener(this);
        topicLabel = (TextView) findViewById(R.id.topic_label);
        topicCountText = (TextView) findViewById(R.id.topic_count_text);
        soundLayout = (LinearLayout) findViewById(R.id.sound_layout);
        soundDurationText = (TextView) findViewById(R.id.sound_duration_text);
        topicContainer = (LinearLayout) findViewById(R.id.topic_container);
        titleText = (TextView) findViewById(R.id.title_text);
        soundIcon = (ImageView) findViewById(R.id.sound_icon);
        soundLayout.setOnClickListener(this);
        rowAu = (RelativeLayout) findViewById(R.id.au);
        followersRow = (RelativeLayout) findViewById(R.id.followers_row);
        // The followers and following rows start hidden; only the own-profile branch below makes
        // them clickable.
        followersRow.setVisibility(View.GONE);
        arrowIcon = (ImageView)findViewById(R.id.arrow_icon);
        followersLabel = (TextView) findViewById(R.id.followers_label);
        followingLabel = (TextView) findViewById(R.id.following_label);
        topicScroll = (MyHorizontalScrollView) findViewById(R.id.topic_scroll);
        topicListContainer = (LinearLayout) findViewById(R.id.topic_list_container);
        statLabelE = (TextView) findViewById(R.id.stat_label_e);
        statLabelF = (TextView) findViewById(R.id.stat_label_f);
        statLabelG = (TextView) findViewById(R.id.stat_label_g);
        statLabelH = (TextView) findViewById(R.id.stat_label_h);
        followingRow = (RelativeLayout) findViewById(R.id.following_row);
        followingRow.setVisibility(View.GONE);
        followeesCountText = (TextView) findViewById(R.id.followees_count_text);
        ownPhotoIcon = (ImageView) findViewById(R.id.own_photo_icon);
        ownTopicIcon = (ImageView) findViewById(R.id.own_topic_icon);
        friendIcon = (ImageView) findViewById(R.id.friend_icon);
        friendIcon.setOnClickListener(this);
        hiddenPanel = (LinearLayout) findViewById(R.id.hidden_panel);
        // The hidden panel starts invisible and nothing in this class shows it again.
        hiddenPanel.setVisibility(View.GONE);


        /** 判断当前是自己还是他人主页 */
        if (targetUserId != null && session.getCurrentUserId(this).equals(targetUserId)) {
            // Own profile: edit and photo/topic icons appear, the other-user actions are hidden,
            // and the follower list rows get click handlers only here.
            ownActions.setVisibility(View.VISIBLE);
            otherActions.setVisibility(View.GONE);
            followersRow.setOnClickListener(this);
            followingRow.setOnClickListener(this);
            ownPhotoIcon.setVisibility(View.VISIBLE);
            ownTopicIcon.setVisibility(View.VISIBLE);
        } else {
            // Someone else's profile: the follow, greeting, block and report actions are shown
            // instead.
            otherActions.setVisibility(View.VISIBLE);
            ownActions.setVisibility(View.GONE);
        }

        // 初始化相册
        photoGrid.setAdapter(photoAdapter);
        // Tapping an album photo is handled by a separate listener that receives this activity.
        photoGrid.setOnItemClickListener(new SingleOtherFileAlbumItemClickListener(this));
    }

    /**
     * Reloads the profile on every resume, so returning from the edit, greeting or follow screens
     * shows fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // For the own profile the request goes to the own-file endpoint and carries only the
        // session user id and token, with no target id.
        if (targetUserId != null && targetUserId.equals(session.getCurrentUserId(activity))) {
            Bundle extras = new Bundle();
            extras.putString("request", "getOtherFile");
            extras.putString("userId", session.getCurrentUserId(this));
            extras.putString("token", session.getToken(this));
            RequestHelper.request("http://www.app-server.example/flashchat/1.3/getOwnFile", extras, false,
                    new SingleOtherFileOwnFileCallback(this));
        } else if (!targetUserId.equals(session.getCurrentUserId(activity))) {
            // Any other target loads through the shared helper, which also serves the reload after
            // editing.
            loadOtherFile();
        }
    }

    /** 加载别人的信息 */
    private void loadOtherFile() {
        // Sends the viewer's id and token together with the target id so the server can include
        // how the viewer relates to the target (friend, greeted, blocked).
        Bundle extras = new Bundle();
        extras.putString("request", "getOtherFile");
        extras.putString("userId", session.getCurrentUserId(this));
        extras.putString("token", session.getToken(this));
        extras.putString("targetUserId", targetUserId);
        RequestHelper.request("http://www.app-server.example/flashchat/1.3/getOtherFile", extras, false,
                new SingleOtherFileCallback(this));
    }

    /**
     * Fills the screen from one profile reply; a missing key throws JSONException, which is only
     * logged, so every field already set stays and every later one keeps its old value.
     */
    final protected void fillProfile(JSONObject data) {
        try {
            JSONArray albumImages;
            int albumImageCount;
            List topicLists = new ArrayList();
            Catalog catalog = new Catalog();

            String sysTime = data.getString("SysTime");
            // SysTime is the server clock in seconds, multiplied by 1000 for Date's milliseconds;
            // "1000" becomes 1,000,000 ms. It serves as "now" for the age below.
            Date sysDate = new Date(Long.parseLong(data.getString("SysTime")) * 1000);

            JSONObject userInfo = data.getJSONObject("userInfo");
            sex = userInfo.getString("sex");
            // "0" is shown as female and every other value, including an empty string, as male.
            sexText.setText("0".equals(sex) ? "女" : "男");
            userId = userInfo.getString("userId");
            headImgUrl = userInfo.getString("headImg");
            // Relationship fields exist only in replies about another user, so they are read only
            // on this branch.
            if (!targetUserId.equals(session.getCurrentUserId(activity))) {
                sayHi = data.getString("sayhi"); //用于判断是否打过招呼
                isFriend = data.getString("isFriend");
                // Only "1" counts as friends; the friend icon appears then and opens the
                // delete-friend sheet when tapped.
                if("1".equals(isFriend)){
                    friendStatusText.setText(getResources().getString(R.string.is_friends));
                    friendIcon.setVisibility(View.VISIBLE);
                }else{
                    friendStatusText.setText(getResources().getString(R.string.is_not_friends));
                    friendIcon.setVisibility(View.GONE);
                }
                deFriend = data.getString("deFriend");
                // When the target is already blocked ("1") the row label becomes the cancel text,
                // matching the unblock request onClick sends in that state.
                if("1".equals(deFriend)) {
                    deFriendText.setText(getResources().getString(R.string.cancle));
                }else{
                    deFriendText.setText(getResources().getString(R.string.de_friend_text));
                }
            } else {
                // Own profile: the file list row, topic strip and sound row are hidden, and the
                // topic container is emptied of views from earlier loads.
                JSONArray myTopicArray = data.getJSONArray("myTopic");

                fileListRow.setVisibility(View.GONE);
                topicContainer.removeAllViews();
                topicLabel.setVisibility(View.GONE);

                soundLayout.setVisibility(View.GONE);
                topicScroll.setVisibility(View.GONE);
                topicContainer.setVisibility(View.GONE);
            }
            allowAddFriend = userInfo.getString("allowAddFriend");
            nickName = userInfo.getString("nickName");
            nickNameText.setText(nickName);
            feelingsText.setText(userInfo.getString("feelings"));
            // Another user's age arrives ready-made; for the own profile it is computed from the
            // birthday below.
            if (!targetUserId.equals(session.getCurrentUserId(activity))) {
                ageText.setText(userInfo.getString("age"));
            } else {
                // A birthday of 0 means none is set, and the age text is left untouched.
                int birthday = userInfo.getInt("birthday");
                if (birthday != 0) {
                    // The int of seconds is widened to long before the multiplication by 1000,
                    // which could overflow an int for present-day timestamps.
                    Date birthdayDate = new Date(Long.parseLong(String.valueOf(birthday)) * 1000);
                    // Age is the difference of calendar years only, ignoring month and day, so a
                    // birthday late in one year viewed early in the next already gives 1; a
                    // negative result (birthday after the server time) is not shown.
                    int age = sysDate.getYear() - birthdayDate.getYear();
                    if (age >= 0) {
                        ageText.setText(new StringBuilder(String.valueOf(age)).toString());
                    }
                }
            }
            careerText.setText(userInfo.getString("career"));
            cityText.setText(userInfo.getString("city"));
            userIdText.setText(userInfo.getString("userId"));
            realNameText.setText(userInfo.getString("realName"));
            // isFollowed is optional; when it is absent the field keeps its previous value, null
            // on the first load.
            if (userInfo.has("isFollowed")) {
                isFollowed = userInfo.getString("isFollowed");
            }
            followeesCount = userInfo.getInt("followeesCount");
            followeesCountText.setText(String.format(getString(R.string.followees_count),
                    followeesCount));
            // The follow row is shown only for female profiles ("0"), labelled by whether the
            // viewer already follows; for other values only the followers row is hidden.
            if(userInfo.getString("sex").equals("0")){
                followRow.setVisibility(View.VISIBLE);
                if ("1".equals(isFollowed)) {
                    followStatusText.setText(getResources().getString(R.string.follow_status_2));
                } else {
                    followStatusText.setText(getResources().getString(R.string.follow_status_1));
                }
            }else{
                followersRow.setVisibility(View.GONE);
            }

            /** 相册处理 */
            albumImages = userInfo.getJSONArray("homeImgs");
            // Each album entry is copied into a Response: the id parsed as an int, the thumbnail
            // URL, then the full image URL, through the overloaded a and b setters.
            albumImageCount = albumImages.length();
            if (albumImageCount != 0) {
                photoGrid.setVisibility(View.VISIBLE);
                // A new list replaces the previous one on every load, so reloading does not append
                // duplicates.
                photoList = new ArrayList();
                for (int i = 0; i < albumImages.length(); i++) {
                    Response r1 = new Response();
                    r1.a(Integer.parseInt(albumImages
                            .getJSONObject(i).getString("id")));
                    r1.a(albumImages.getJSONObject(i)
                            .getString("thumbUrl"));
                    r1.b(albumImages.getJSONObject(i)
                            .getString("imageUrl"));
                    photoList.add(r1);
                }
                photoListHolder = new Catalog();
                photoListHolder.setItems(photoList);
                photoAdapter.notifyDataSetChanged();
            } else {
                // With no album images both the grid and its empty-state text are hidden, leaving
                // the section blank.
                photoGrid.setVisibility(View.GONE);
                gridEmptyText.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Kept as a field so the confirm and cancel listeners can close the dialog they were created
     * for.
     */
    Dialog deleteDialog;

    /**
     * Sign-in prompt shown when a protected action is tapped with no signed-in user; the OK button
     * runs the login listener and cancel only dismisses.
     */
    private void showConfirmDialog() {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.del_prine_message_dialog, null);
        deleteDialog = new Dialog(activity, R.style.add_tag_dialog);
        deleteDialog.setContentView(view);
        // Tapping outside the dialog also dismisses it.
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();

        Button buttonOk = (Button) view.findViewById(R.id.dialog_btn_confrim);
        Button buttonCancle = (Button) view.findViewById(R.id.dialog_btn_cancle);
        buttonOk.setOnClickListener(new LoginDialogOkListener(this));
        buttonCancle.setOnClickListener(new NullSafeDismissListener(this));
    }

    /** Handle button actions */
    @Override
    public void onClick(View view) {

        // Dispatches every registered click by view id; the follow-list rows reach here only on
        // the own profile, because only that branch registers them.
        switch (view.getId()) {
            case R.id.back_text:
                finish();
                break;
            case R.id.followers_row:
                startActivity(new Intent(this, FollowActivity.class));
                break;
            case R.id.following_row: {
                // Both list rows open FollowActivity; the is_i_follow extra set to true asks for
                // the people this user follows instead of the followers.
                Intent followIntent = new Intent(this, FollowActivity.class);
                followIntent.putExtra("is_i_follow", true);
                startActivity(followIntent);
                break;
            }
            case R.id.my_info_row:
                // Request code 10 makes onActivityResult clear the album and reload once editing
                // is done.
                startActivityForResult(new Intent(this, MyInfoActivity.class), 10);
                break;
            case R.id.subscribe_row:
                // A null or empty session user id means nobody is signed in, so the sign-in prompt
                // opens instead of the action.
                if (session.getCurrentUserId(activity) == null
                        || "".equals(session.getCurrentUserId(activity))) {
                    showConfirmDialog();
                } else {
                    String defaultHeadImg = getSharedPreferences(
                            "isDefaultHeadimg", Activity.MODE_PRIVATE).getString("defaultHeadImg",
                            null);
                    // Checked in this order: friends already just leave the page; an earlier
                    // greeting shows a toast; "0" in allowAddFriend blocks greetings; only then
                    // does the greeting screen open.
                    if ("1".equals(isFriend)) {
                        finish();
                    } else if ("1".equals(sayHi)) {
                        Toast.makeText(activity, "已打过招呼", Toast.LENGTH_SHORT).show();
                    } else if ("0".equals(allowAddFriend)) {
                            Toast.makeText(activity, getString(R.string.no_public_cannot_send_message),
                                    Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i;
                        i = new Intent(this, SayHelloNewActivity.class);
                        i.putExtra("targetUserId", targetUserId);
                        i.putExtra("nickName", nickName);

                        // The follower count is passed only for female targets, the same gender
                        // rule that shows the follow row.
                        if ("0".equals(sex)) {
                            i.putExtra("followersCount", String.valueOf(followersCount));
                        }
                        // Request code 20 marks the user as greeted once the greeting screen
                        // returns.
                        startActivityForResult(i, 20);
                    }

                }
                break;
            case R.id.friend_icon:
                // The action sheet's positive button runs the delete-friend listener and the
                // negative one only closes it.
                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.setTitle("删除好友")
                        .setMessage("Custom body")
                        .setDefaultLayout()
                        .setNegativeButton("", new SingleOtherFileDialogDismissListener(this))
                        .setPositiveButton("", new DeleteFriendConfirmListener(this));
                dialog.create().show();
                break;
            case R.id.follow_row:
                if (session.getCurrentUserId(activity) == null
                        || "".equals(session.getCurrentUserId(activity))) {
                    showConfirmDialog();
                } else {
                    // The target id and gender are copied into locals and passed to the callback,
                    // which gets the gender as it was when the tap happened.
                    String targetUserId2 = targetUserId;
                    String sex2 = sex;
                    // Toggles on the stored flag: "1" sends an unfollow, anything else including
                    // null sends a follow; both send the same three parameters.
                    if ("1".equals(isFollowed)) {// 已经关注，取消关注
                        Bundle extras = new Bundle();
                        extras.putString("request", "cancelPubSubUser");
                        extras.putString("userId", session.getCurrentUserId(this));
                        extras.putString("token", session.getToken(this));
                        extras.putString("subUserId", targetUserId2);
                        RequestHelper.request("http://www.app-server.example/flashchat/1.3/cancelPubSubUser", extras, false,
                                new RemoveAttentionCallback(this, sex2));
                    } else {// 未关注，去关注
                        Bundle extras = new Bundle();
                        extras.putString("request", "pubSubUser");
                        extras.putString("userId", session.getCurrentUserId(this));
                        extras.putString("token", session.getToken(this));
                        extras.putString("subUserId", targetUserId2);
                        RequestHelper.request("http://www.app-server.example/flashchat/1.3/pubSubUser", extras, false,
                                new AddAttentionCallback(this, sex2));
                    }
                }
                break;
            case R.id.de_friend_row:
                if (session.getCurrentUserId(activity) == null
                        || "".equals(session.getCurrentUserId(activity))) {
                    showConfirmDialog();
                } else {
                    String targetUserId1 = targetUserId;
                    // Same toggle for blocking: "1" lifts the block, any other value blocks the
                    // target.
                    if("1".equals(deFriend)){
                        Bundle extras = new Bundle();
                        extras.putString("request", "cancelDeFriendOther");
                        extras.putString("userId", session.getCurrentUserId(this));
                        extras.putString("token", session.getToken(this));
                        extras.putString("targetUserId", targetUserId1);
                        RequestHelper.request("http://www.app-server.example/flashchat/1.3/cancelDeFriendOther", extras, false,
                                new CancelDeFriendCallback(this));
                    }else {
                        Bundle extras = new Bundle();
                        extras.putString("request", "deFriendOther");
                        extras.putString("userId", session.getCurrentUserId(this));
                        extras.putString("token", session.getToken(this));
                        extras.putString("targetUserId", targetUserId1);
                        RequestHelper.request("http://www.app-server.example/flashchat/1.3/deFriendOther", extras, false,
                                new DeFriendCallback(this));
                    }
                }
                break;
            case R.id.report_row:
                if (session.getCurrentUserId(activity) == null ||
                        "".equals(session.getCurrentUserId(activity))) {
                    showConfirmDialog();
                } else {
                    // The report screen gets the target's id and nickname to name whom the report
                    // concerns.
                    Intent intent = new Intent(this, ReportActivity.class);
                    intent.putExtra("targetUserId", targetUserId);
                    intent.putExtra("nickName", nickName);
                    startActivity(intent);
                }
                break;

            case R.id.file_list_row:
                // The file list needs the name, avatar URL and follower count from the last
                // profile load; before the first reply these are null or 0.
                Intent i;
                i = new Intent(this, OtherFileShowListActivity.class);
                i.putExtra("targetUserId", targetUserId);
                i.putExtra("nickName", nickName);
                i.putExtra("headImgUrl", headImgUrl);
                i.putExtra("followCount", new StringBuilder(String.valueOf(followersCount)).toString());
                startActivity(i);
                break;

            case R.id.sound_layout:
                // The clip is read from the sound cache directory as soundMessage plus the state
                // value plus ".spx", and nothing plays unless that file exists.
                soundDir = AppUtils.getSoundCacheDir();
                soundFile = new File(soundDir, "soundMessage" + currentUser.getState() + ".spx");
                if ((soundFile != null) && (soundFile.exists())) {
                    // Any running recording is stopped and any earlier playback ended before the
                    // new player starts.
                    if (speexDecoder != null) {
                        speexDecoder.setRecording(false);
                    }
                    if (speexPlayer != null) {
                        speexPlayer.stop();
                    }
                    speexPlayer = new com.galranex.recorder.VoiceEncoder(soundFile
                            .getAbsolutePath());
                    speexPlayer.start2();
                    // The sound icon's background must be an AnimationDrawable; it animates while
                    // the clip plays.
                    soundAnimation = (AnimationDrawable) soundIcon
                            .getBackground();
                    soundAnimation.start();
                    // The timer length is the clip length in seconds times 1000, so a message
                    // value of "5" gives 5000 ms.
                    soundTimer = new SingleOtherFilePlaybackCountDownTimer(this, (Integer.parseInt(currentUser.getMessage()) * 1000));
                    soundTimer.start();
                }
                break;

        }
    }

    /**
     * Stops every playback component and resets the sound icon to its static frame, so audio and
     * animation do not keep running off screen.
     */
    @Override
    protected void onPause() {
        if (speexPlayer != null) {
            speexPlayer.stop();
        }
        if (soundAnimation != null) {
            soundAnimation.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (soundTimer != null) {
            soundTimer.cancel();
        }
        if (soundIcon != null) {
            soundIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.editinfo_sound_play_3));
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
        super.onPause();
    }

    /**
     * Handles results from the screens opened here; onResume runs after this and fetches the
     * profile again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the edit screen: the old album list is emptied before the new profile
        // arrives.
        if (requestCode == 10) {
            if (photoList != null) {
                photoList.clear();
            }
            loadOtherFile();
        }
        else if (requestCode == 3 && resultCode == 3) {
            if (data != null) {
                Catalog diff = (Catalog) data.getSerializableExtra("delList");
                photoList = diff.getItems();
                photoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 20) {
            // Return from the greeting screen: the greeting is recorded locally, so the next tap
            // shows the already-greeted toast.
            sayHi = "1";
        }
    }


}
