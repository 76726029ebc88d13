/*
 * Shows the signed-in user's own profile and sends taps on its rows to other screens. onCreate
 * binds the views and makes this activity the click listener for most rows. refreshOwnInfo and
 * onNewIntent read the token and user id from Session and post a getOwnInfo request. parseOwnInfo
 * fills the views from a reply object and loads a Commodity with the user's id, nick name,
 * orientHeadImg value and follower count. onClick reads that Commodity when the topic row is
 * tapped, so the tap carries whatever the last successful parse stored.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.GetModifyInfoService;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.CircularImage;
import com.cx.ralrilia.view.MyHorizontalScrollView;
import com.galranex.recorder.VoiceEncoder;
import com.galranex.recorder.AudioRecorder;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeActivity extends ActivitySupport implements View.OnClickListener, GroupEventListener {
    /**
     * Log tag, taken from the class's simple name.
     */
    static final String TAG = MeActivity.class.getSimpleName();
    public static int pendingCount = 0;
    public static int visibleCount = 0;
    /**
     * Request code passed with the topic-list launch in onClick; nothing in this class changes it.
     */
    private static int requestCode = 10;
    /**
     * Most recently created instance, set in onCreate and returned by getInstance; nothing in this
     * class resets it.
     */
    private static MeActivity instance = null;

    private RelativeLayout myInfoLayout;
    private RelativeLayout albumLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout reportLayout;

    private CircularImage avatarImage;
    private TextView sexView;
    private TextView userIdView;
    private TextView nickNameView;
    private TextView ageView;
    private TextView cityView;
    private TextView reportBadge;
    private TextView footerText;
    private LinearLayout homeImageGrid;

    private EmoticonManager emoticonManager;

    private RelativeLayout topicLayout;
    private RelativeLayout levelLayout;
    private RelativeLayout followerLayout;

    private ImageView levelImage;
    private TextView followersCountText;
    private TextView textTopicView;

    private LinearLayout recordLayout;
    private LinearLayout imageContainer;

    private TextView statusView;
    private TextView recordTimeView;
    private LinearLayout followLayout;
    private MyHorizontalScrollView imageScrollView;

    /**
     * Carrier for the topic-list launch: category holds the user id, thumbnail the nick name,
     * imageUrl the orientHeadImg value and location the follower count as text.
     */
    private Commodity commodity;
    AudioRecorder soundPlayer;
    VoiceEncoder voicePlayer;
    /**
     * Set by the mix-topic voice branch of parseOwnInfo to the expected cached voice file.
     */
    File soundFile;
    File soundCacheDir;
    VoicePlayCountDownTimer countDownTimer;

    Handler handler = new Handler();

    /**
     * Thumbnail URL strings from the reply's homeImgs array; cleared and refilled on each parse.
     */
    ArrayList homeImageList = new ArrayList();

    MediaPlayer mediaPlayer;
    Session session;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    ImageView voiceIcon;
    ImageView playIcon;
    AnimationDrawable voiceAnimation;

    /**
     * Passed to Html.fromHtml so that img sources in the topic HTML can be turned into drawables.
     */
    final Html.ImageGetter imageGetter = new MeActivityEmojiGetter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        MyApplication.getInstance().addActivity(this);
        Log.i(TAG, "MeActivity.onCreate()");
        session = Session.getInstance();
        instance = this;

        imageLoader = ImageLoader.getInstance();
        // Every image shown on this screen uses these options, which cache in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        emoticonManager = new EmoticonManager(this);
        // Each row registered with this listener is dispatched by view id in onClick.
        myInfoLayout = (RelativeLayout) findViewById(R.id.myInfoLayout);
        myInfoLayout.setOnClickListener(this);

        albumLayout = (RelativeLayout) findViewById(R.id.albumLayout);
        albumLayout.setOnClickListener(this);

        settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
        settingLayout.setOnClickListener(this);

        reportLayout = (RelativeLayout) findViewById(R.id.reportLayout);
        reportLayout.setOnClickListener(this);

        reportBadge = (TextView) findViewById(R.id.reportBadge);
        footerText = (TextView) findViewById(R.id.footerText);

        avatarImage = (CircularImage) findViewById(R.id.meAvatarImage);
        sexView = (TextView) findViewById(R.id.meSexView);
        userIdView = (TextView) findViewById(R.id.meUserId);
        nickNameView = (TextView) findViewById(R.id.meNickname);
        ageView = (TextView) findViewById(R.id.meHomeAgeView);
        cityView = (TextView) findViewById(R.id.meHomeCityView);
        homeImageGrid = (LinearLayout) findViewById(R.id.homeImageGrid);
        // A tap on the home image strip opens the same album screen as the album row.
        homeImageGrid.setOnClickListener(this);
        topicLayout = (RelativeLayout) findViewById(R.id.topicLayout);
        topicLayout.setOnClickListener(this);

        levelLayout = (RelativeLayout) findViewById(R.id.levelLayout);
        levelLayout.setOnClickListener(this);
        // This row is bound to R.id.footerLayout, which has no case in onClick, so its taps reach
        // the default branch.
        followerLayout = (RelativeLayout) findViewById(R.id.footerLayout);
        followerLayout.setOnClickListener(this);
        levelImage = (ImageView) findViewById(R.id.levelImage);
        followersCountText = (TextView) findViewById(R.id.followersCountText);
        textTopicView = (TextView) findViewById(R.id.textTopicView);
        voiceIcon = (ImageView) findViewById(R.id.voiceIcon1);
        recordLayout = (LinearLayout) findViewById(R.id.recordLayout);
        // This listener is replaced by a voice-play listener when parseOwnInfo finds a voice
        // topic. Until then, taps on this row reach onClick's default branch.
        recordLayout.setOnClickListener(this);
        imageContainer = (LinearLayout) findViewById(R.id.imageContainer);

        recordTimeView = (TextView) findViewById(R.id.recordTimeView);
        statusView = (TextView) findViewById(R.id.meStatusTextView);
        followLayout = (LinearLayout) findViewById(R.id.followLayout1);

        imageScrollView = (MyHorizontalScrollView) findViewById(R.id.scrollView);

        // Created blank so the topic tap has an object to read even before any reply has been
        // parsed.
        commodity = new Commodity();
    }

    /**
     * Performs the same request as onNewIntent, so callers holding getInstance() can reload the
     * profile.
     */
    public final void refreshOwnInfo() {
        String str1 = Session.getToken(this);
        String str2 = session.getCurrentUserId(this);
        requestOwnInfo(str1, str2);
    }

    public static MeActivity getInstance() {
        return instance;
    }

    /**
     * 获取当前用户信息
     */
    private void requestOwnInfo(String token, String userId) {
        // The server tells requests apart by the "request" key; the user id and token go with it
        // in the same Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("request", "getOwnInfo");
        bundle.putString("userId", userId);
        bundle.putString("token", token);
        RequestHelper.request("http://www.chat-server.example/flashchat/1.3/getOwnInfo", bundle, Boolean.valueOf(false), new MeActivityResponseHandler(this));
    }

    /**
     * Every getString, getInt or getJSONArray throws JSONException when its key is missing. The
     * outer catch then ends the parse, and views after that point keep their old content. For
     * example, a reply without "age" leaves the home images and the Commodity unchanged.
     */
    protected final void parseOwnInfo(JSONObject jsonObject) {
        try {
            JSONObject userinfo = jsonObject.getJSONObject("userInfo");
            final String userId = userinfo.getString("userId");
            userIdView.setText("星遇号:" + userId);

            final String nickName = userinfo.getString("nickName");
            nickNameView.setText(nickName);

            final String sex = userinfo.getString("sex");
            // Sex "0" takes the branch with the level, follower and topic views. Sex "1" only sets
            // the label, status and count. Any other value changes none of these views.
            if ("0".equals(sex)) {
                sexView.setText("女");

                //显示女性信息
                levelLayout.setVisibility(View.VISIBLE);
                followLayout.setVisibility(View.VISIBLE);

                statusView.setText(getString(R.string.title_float_text_me_am_female));
                // getLevelIcon turns the follower count into an image resource for levelImage.
                final int followersCount = userinfo.getInt("followersCount");

                final int ico = AppUtils.getLevelIcon(followersCount);
                levelImage.setImageResource(ico);
                followersCountText.setText(String.format(getString(R.string.follow_count_notice), followersCount));
                // Every topic view is hidden and the image row emptied first. A refresh then shows
                // only the current topic type and no leftover images from the last reply.
                topicLayout.setVisibility(View.GONE);
                imageContainer.removeAllViews();
                textTopicView.setVisibility(View.GONE);
                recordLayout.setVisibility(View.GONE);
                imageContainer.setVisibility(View.GONE);
                imageScrollView.setVisibility(View.GONE);
                // getJSONArray throws when "myTopic" is absent. That case goes to the outer catch
                // and skips the avatar, city, age, home images and Commodity, so the null check
                // only guards a present array.
                JSONArray myTopcJSONArray = jsonObject.getJSONArray("myTopic");
                if (myTopcJSONArray != null && myTopcJSONArray.length() != 0) {
                    topicLayout.setVisibility(View.VISIBLE);
                    // Only the first topic in the array is shown.
                    JSONObject topicObject = myTopcJSONArray.getJSONObject(0);
                    final String topicName = topicObject.getString("topicName");
                    // The type of the parsed ViewHolder picks the branch: text, record, image,
                    // multImage or mix.
                    ViewHolder viewHolder = AppUtils.parseMessage(topicName);
                    if ("text".equals(viewHolder.getType())) {
                        String s = viewHolder.getContent().trim();
                        textTopicView.setVisibility(View.VISIBLE);
                        textTopicView.setText(Html.fromHtml(emoticonManager.replaceEmoticons(s), imageGetter, null));
                    } else if ("record".equals(viewHolder.getType())) {
                        recordLayout.setVisibility(View.VISIBLE);
                        // The duration is followed by two single quotes, so a duration of 5 shows
                        // as 5''.
                        recordTimeView.setText(viewHolder.getDuration() + "''");
                        recordLayout.setOnClickListener(new SoundMessagePlayListener(this, viewHolder));
                    } else if ("image".equals(viewHolder.getType())) {
                        imageScrollView.setVisibility(View.VISIBLE);
                        imageContainer.setVisibility(View.VISIBLE);
                        // A single image gets one 60dp square view with center crop.
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        int imageWidth = AppUtils.dpToPx(this, 60);
                        int imageHeight = AppUtils.dpToPx(this, 60);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                        imageView.setLayoutParams(layoutParams);
                        imageLoader.displayImage(viewHolder.getImageUrl(), imageView, displayOptions);
                        imageContainer.addView(imageView);
                    } else if ("multImage".equals(viewHolder.getType())) {
                        imageScrollView.setVisibility(View.VISIBLE);
                        imageContainer.setVisibility(View.VISIBLE);
                        //处理多图
                        String singleMsg = viewHolder.getContent();
                        // For multImage the content is a JSON array of objects, each with a
                        // thumbUrl.
                        JSONArray imageArray = new JSONArray(singleMsg);
                        ImageView imageView;
                        for (int i = 0; i < imageArray.length(); i++) {
                            JSONObject jObject = (JSONObject) imageArray.get(i);
                            imageView = new ImageView(this);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, 60), AppUtils.dpToPx(this, 60));
                            // Every image but the last gets a 3dp right margin. With three images
                            // the margins are 3, 3 and 0dp, so the row is 3×60+6 = 186dp wide.
                            if (i != imageArray.length() - 1) {
                                layoutParams.setMargins(0, 0, AppUtils.dpToPx(this, 3), 0);
                            }
                            imageView.setLayoutParams(layoutParams);
                            imageLoader.displayImage(jObject.getString("thumbUrl"), imageView, displayOptions);
                            imageContainer.addView(imageView);
                        }
                    } else if ("mix".equals(viewHolder.getType())) {
                        try {
                            //处理混合消息
                            String mix = viewHolder.getContent();
                            // For mix the content is a JSON array of parts, each with a "type".
                            // Text parts overwrite textTopicView, so only the last text part stays
                            // visible. Image parts append to the row, and a record part sets up
                            // voice playback.
                            JSONArray mixArray = new JSONArray(mix);
                            for (int i = 0; i < mixArray.length(); i++) {
                                JSONObject singleMsgObject = mixArray.getJSONObject(i);
                                String singleObjectType = singleMsgObject.getString("type");
                                if ("text".equals(singleObjectType)) {
                                    textTopicView.setVisibility(View.VISIBLE);
                                    String singleMsg = singleMsgObject.getString("msg");
                                    String content = emoticonManager.replaceEmoticons(singleMsg);
                                    textTopicView.setText(Html.fromHtml(content, imageGetter, null));
                                } else if ("multImage".equals(singleObjectType)) {
                                    imageScrollView.setVisibility(View.VISIBLE);
                                    imageContainer.setVisibility(View.VISIBLE);
                                    //处理多图
                                    String singleMsg = singleMsgObject.getString("list");
                                    JSONArray imageArray = new JSONArray(singleMsg);
                                    ImageView imageView;
                                    for (int n = 0; n < imageArray.length(); n++) {
                                        JSONObject jObject = (JSONObject) imageArray.get(n);
                                        imageView = new ImageView(this);
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, 60), AppUtils.dpToPx(this, 60));
                                        if (n != imageArray.length() - 1) {
                                            layoutParams.setMargins(0, 0, AppUtils.dpToPx(this, 3), 0);
                                        }
                                        imageView.setLayoutParams(layoutParams);
                                        imageLoader.displayImage(jObject.getString("thumbUrl"), imageView, displayOptions);
                                        imageContainer.addView(imageView);
                                    }
                                } else if ("record".equals(singleObjectType)) {
                                    recordLayout.setVisibility(View.VISIBLE);
                                    //语音文件缓存目录
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        soundCacheDir = new File(Environment.getExternalStorageDirectory(), File.separator + "flashchat" + File.separator + "Cache" + File.separator + "soundmsg");
                                        if (!soundCacheDir.exists() || !soundCacheDir.isDirectory()) {
                                            soundCacheDir.mkdirs();
                                        }
                                    } else {
                                        soundCacheDir = new File(Environment.getRootDirectory(), File.separator + "flashchat" + File.separator + "Cache" + File.separator + "soundmsg");
                                        if (!soundCacheDir.exists() || !soundCacheDir.isDirectory()) {
                                            soundCacheDir.mkdirs();
                                        }
                                    }
                                    // The name is built from the part's fileId; for fileId 42 this
                                    // gives soundMessage42.spx. The file is only checked for
                                    // existence here, not fetched.
                                    soundFile = new File(soundCacheDir, "soundMessage" + singleMsgObject.getString("fileId") + ".spx");
                                    if (!soundFile.exists()) {
                                        Toast.makeText(this, "语音文件不存在", Toast.LENGTH_SHORT).show();
                                        // Only this entry is skipped when the cached voice file is
                                        // absent; the avatar, city, age, home images and the
                                        // commodity fields below are still filled in.
                                        continue;
                                    }
                                    recordTimeView.setText(singleMsgObject.getString("time") + "''");
                                    // The part object is stored as the row's tag. It is the only
                                    // per-message data attached here, because the listener is
                                    // built with just the activity.
                                    recordLayout.setTag(singleMsgObject);
                                    recordLayout.setOnClickListener(new SoundMessageAmrPlayListener(this));
                                }
                            }

                        } catch (JSONException e) {
                            // This inner catch keeps a malformed mix part from ending the whole
                            // parse. The avatar, city, age, home images and Commodity are still
                            // processed.
                            e.printStackTrace();
                        }
                    }

                }
            } else if ("1".equals(sex)) {
                sexView.setText("男");
                final int followersCount = userinfo.getInt("followersCount");
                statusView.setText(getString(R.string.title_float_text_me_am_male));
                followersCountText.setText(String.format(getString(R.string.follow_count_notice), followersCount));

            }

            // The avatar URL is shown in the circular image and also stored in preferences.
            final String headImg = userinfo.getString("headImg");
            // When isInited() is false, init(ImageLoaderConfiguration.createDefault(this)) is called before the avatar is loaded. Both
            // branches then load the same URL.
            if (imageLoader.isInited()) {
                imageLoader.displayImage(headImg, avatarImage, displayOptions);
            } else {
                imageLoader.init(ImageLoaderConfiguration.createDefault(this));
                imageLoader.displayImage(headImg, avatarImage, displayOptions);
            }
            //将头像url存储到SharedPreferences
            SharedPreferences shared = getSharedPreferences("isDefaultHeadimg", Context.MODE_PRIVATE);
            // Stored under "defaultHeadImg" in the private "isDefaultHeadimg" file. commit writes
            // synchronously on this thread.
            shared.edit().putString("defaultHeadImg", headImg).commit();

            // The orientHeadImg value is kept both as the session's login name and as the
            // Commodity's imageUrl. onClick later sends it as the headImgUrl extra.
            final String loginName = userinfo.getString("orientHeadImg");
            session.setLoginName(loginName);

            final String homecity = userinfo.getString("city");
            // An empty or null city leaves the previous text in place rather than clearing it.
            if (homecity != null && !"".equals(homecity))
                cityView.setText(homecity);


            final String age = userinfo.getString("age");
            // The age is shown as received, followed by a fixed suffix.
            ageView.setText(age + "岁");

            JSONArray homeImginfoArray = userinfo.getJSONArray("homeImgs");
            homeImageList.clear();
            for (int i = 0; i < homeImginfoArray.length(); i++) {
                final String homeImgThumbUrl = homeImginfoArray.getJSONObject(i).getString("thumbUrl");
                homeImageList.add(homeImgThumbUrl);
            }

            //清空数据
            homeImageGrid.removeAllViews();
            if (homeImageList != null && homeImageList.size() > 0) {
                ImageView imageItem;
                LinearLayout.LayoutParams layoutParams;
                for (int i = 0; i < homeImageList.size(); i++) {
                    imageItem = new ImageView(this);
                    imageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, 60), AppUtils.dpToPx(this, 60));
                    // The same spacing as the topic images applies: 3dp after every thumbnail
                    // except the last.
                    if (i != homeImageList.size() - 1) {
                        layoutParams.setMargins(0, 0, AppUtils.dpToPx(this, 3), 0);
                    }
                    imageItem.setLayoutParams(layoutParams);
                    imageLoader.displayImage((String) homeImageList.get(i), imageItem, displayOptions);
                    homeImageGrid.addView(imageItem);
                }
            }

            //跳转话题聊天记录需要的数据实体
            commodity.setCategory(userId);
            commodity.setThumbnail(nickName);
            commodity.setImageUrl(loginName);
            // followersCount is read again as text; org.json's getString converts a number to its
            // string form. For the male branch this is the only place the count reaches the
            // Commodity.
            commodity.setLocation(userinfo.getString("followersCount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String str1 = Session.getToken(this);
        String str2 = session.getCurrentUserId(this);
        requestOwnInfo(str1, str2);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id. Ids without a case, such as the follower row, fall to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.myInfoLayout:
                startActivity(new Intent(this, MyInfoActivity.class));
                break;
            case R.id.homeImageGrid:
            // This falls through from homeImageGrid, so both ids open the album screen.
            case R.id.albumLayout:
                startActivity(new Intent(this, MyAlbum.class));
                break;
            case R.id.settingLayout:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.reportLayout:
                // The badge is hidden and the service flag cleared only when the flag is set. The
                // complaints screen opens on every tap.
                if (GetModifyInfoService.getActive()) {
                    reportBadge.setVisibility(View.GONE);
                    GetModifyInfoService.setActive(false);
                }
                startActivity(new Intent(this, ComplaintsActivity.class));
                break;
            case R.id.levelLayout:
                Intent intent0 = new Intent(this, LevelActivity.class);
                startActivity(intent0);
                break;
            case R.id.topicLayout:
                Intent intent1 = new Intent(this, OtherFileShowListActivity.class);
                // These four extras come from the Commodity filled by parseOwnInfo and are empty
                // if no reply has been parsed yet.
                intent1.putExtra("targetUserId", commodity.getCategory());
                intent1.putExtra("nickName", commodity.getThumbnail());
                intent1.putExtra("headImgUrl", commodity.getImageUrl());
                intent1.putExtra("followCount", commodity.getLocation());
                // The launch goes through the parent activity, so the result is delivered to the
                // parent and not here. It relies on this screen being embedded in a parent
                // activity.
                getParent().startActivityForResult(intent1, requestCode);
                break;

            default:
                break;
        }
    }

}
