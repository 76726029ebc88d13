/*
 * Hosts the app's three main tabs as embedded activities: a LocalActivityManager starts
 * FirstActivity, NewConversationActivity and ContactsActivity, and their window views become the
 * pages of a ViewPager. The host passes its resume, pause and destroy calls on to those children
 * and to their static hooks. During creation it restarts GetModifyInfoService, sets up the shared
 * ImageLoader, picks the avatar from preferences, logs in to XMPP if there is no live connection,
 * and asks the server for version info. Other classes reach it through public static views and
 * flags and through the static instance. logout() clears the stores and the connection and returns
 * to LoginActivity.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cx.ralrilia.activity.ActivitySupportTab;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.data.TopicListStore;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.login.LoginTask;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.GetModifyInfoService;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.UpdateDialog;
import com.cx.ralrilia.view.CircularImage;

import org.jivesoftware.smack.XMPPConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * 主程序主Activity
 */
public class MainActivity extends ActivitySupportTab implements View.OnClickListener,
        GroupEventListener {

    static final String logTag = MainActivity.class.getSimpleName();
    private RelativeLayout tabLayoutOne;
    private RelativeLayout tabLayoutTwo;
    private RelativeLayout tabLayoutThree;

    /**
     * Public static, so other classes can use these views without a reference to this activity.
     * Each onCreate overwrites them with the newest instance's views.
     */
    public static ImageView indicatorImage;
    public static TextView tabTitleOne;
    public static TextView tabTitleTwo;
    public static TextView tabTitleThree;
    public static TextView headerTitle;
    public static TextView centerTitle;
    /**
     * Holds the width of the strip bitmap only for a moment. onCreate then sets it to a third of
     * the screen width.
     */
    int tabWidth;
    LocalActivityManager localActivityManager = null;
    /**
     * onCreate sets tabWidth equal to width just before computing this, so (width - width) / 2
     * leaves it at 0.
     */
    int tabOffset = 0;
    int tabIndex = 0;


    /**
     * Filled from PackageManager in onCreate. If the package lookup fails, it keeps its earlier
     * value, which is 0 on a fresh start.
     */
    public static int versionCode;
    public static LinearLayout bottomBarLeft;
    public static LinearLayout bottomBarRight;
    public static String currentUserId;
    private LoginConfig userInfo;

    /**
     * Set to true by showUpdateDialog before the update dialog opens.
     */
    public static boolean isDialogShowing = false;
    public static List pendingList = null;
    public static List pendingTopics = null;

    /**
     * Assigned in onCreate and returned by getInstance(). It is null until the first onCreate and
     * then points to the most recently created MainActivity.
     */
    private static MainActivity instance;

    private ImageView publishButton;
    private ImageView menuButton;
    private CircularImage avatarView;

    TextView tabOneLabel;
    TextView tabTwoLabel;
    TextView tabThreeLabel;

    /**
     * Public, and null-checked in onResume, onPause and onDestroy before the embedded activities
     * are looked up.
     */
    public ViewPager viewPager;

    /**
     * 初始化三个Tab对应的View
     */
    private List tabViews;

    String userAccount;
    String downloadUrl;

    Session userManager;

    Dialog loadingDialog;

    /**
     * Collects bitmaps decoded here so that onDestroy can recycle each one that has not been
     * recycled yet.
     */
    private List bitmaps = new ArrayList();
    /**
     * Set by showUpdateDialog. onPause dismisses it if it is showing, so the dialog does not
     * outlive the visible activity.
     */
    Dialog progressDialog = null;

    /**
     * A new popup is built on every showMoreMenu call, replacing the previous reference.
     */
    PopupWindow moreMenu;

    String defaultAvatarUrl = "http://www.appserver.example:8088/images//default_headimg_f.png";

    /**
     * Called when the activity is first created.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds this activity to the MyApplication instance before anything else is set up.
        MyApplication.getInstance().addActivity(this);

        instance = this;

        setContentView(R.layout.activity_main_new);
        Log.i(logTag, "MainActivity.onCreate()");

        userManager = Session.getInstance();

        CacheDirectory.initCacheDir(this);

        // The second argument, true, is single mode: only one embedded activity is resumed at a
        // time. dispatchCreate must run before any child is started so that saved state reaches
        // the children.
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(savedInstanceState);

        // Must run before the displayImage calls for the avatar below, since those use the
        // ImageLoader singleton.
        initImageLoader(this.getApplicationContext());

        // If GetModifyInfoService is already among the running services, it is stopped first. The
        // start below then always leaves one freshly started instance.
        boolean isServiceRun = isServiceRunning(this, "com.cx.ralrilia.service.GetModifyInfoService");
        if (isServiceRun) {
            Intent intent = new Intent(context, GetModifyInfoService.class);
            stopService(intent);
        }

        Intent intent = new Intent(context, GetModifyInfoService.class);
        startService(intent);

        bottomBarLeft = (LinearLayout) findViewById(R.id.bottom_bar_left);
        bottomBarRight = (LinearLayout) findViewById(R.id.bottom_bar_right);

        centerTitle = (TextView) findViewById(R.id.titlebar_center_title);
        tabTitleOne = (TextView) findViewById(R.id.tab_first_title);
        tabTitleTwo = (TextView) findViewById(R.id.tab_second_title);
        tabTitleThree = (TextView) findViewById(R.id.tab_third_title);


        tabLayoutOne = (RelativeLayout) findViewById(R.id.tab_one_layout);
        tabLayoutTwo = (RelativeLayout) findViewById(R.id.tab_second_layout);
        tabLayoutThree = (RelativeLayout) findViewById(R.id.tab_third_layout);

        tabOneLabel = (TextView) findViewById(R.id.tab_first_label);
        tabTwoLabel = (TextView) findViewById(R.id.tab_second_label);
        tabThreeLabel = (TextView) findViewById(R.id.tab_third_label);

        // Each listener carries its page index, 0 to 2, which matches the order in which tabViews
        // is filled below.
        tabLayoutOne.setOnClickListener(new MainTabClickListener(this, 0));
        tabLayoutTwo.setOnClickListener(new MainTabClickListener(this, 1));
        tabLayoutThree.setOnClickListener(new MainTabClickListener(this, 2));

        // Tab one starts highlighted and enabled and the other two disabled, matching
        // setCurrentItem(0) further down.
        tabOneLabel.setTextColor(getResources().getColor(R.color.themecolor));
        tabOneLabel.setEnabled(true);
        tabTwoLabel.setEnabled(false);
        tabThreeLabel.setEnabled(false);

        publishButton = (ImageView) findViewById(R.id.message_bar_menu);
        // When the sex value is "1", the publish button is hidden. setPublishButtonVisible can
        // show it again later.
        if ("1".equals(userManager.getSex(this))) {
            publishButton.setVisibility(View.GONE);
        }

        publishButton.setOnClickListener(new OpenRepliesListener(this));

        menuButton = (ImageView) findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(new HeadImgClickListener(this));

        headerTitle = (TextView) findViewById(R.id.tv_unreadReplies);

        avatarView = (CircularImage) findViewById(R.id.titlebar_left_avatar);
        avatarView.setOnClickListener(this);

        // Avatar source order: first the per-user URL under key userId + "defaultHeadImg", unless
        // it equals the thumbnail default URL; then the shared "defaultHeadImg" URL; then a
        // bundled drawable, the _f one for sex "1" and the _m one for anything else.
        SharedPreferences preferences = getSharedPreferences("isDefaultHeadimg", MODE_PRIVATE);
        String avatarHttp = preferences.getString(userManager.getCurrentUserId(context) + "defaultHeadImg", null);
        String defaultHttp = preferences.getString("defaultHeadImg", null);
        if (avatarHttp != null && !"http://www.appserver.example:8088/images//defaultThumbUserIcon.png".equals(avatarHttp)) {
            ImageLoader.getInstance().displayImage(avatarHttp, avatarView);
        } else if (defaultHttp != null) {
            ImageLoader.getInstance().displayImage(defaultHttp, avatarView);
        } else {
            if ("1".equals(userManager.getSex(this))) {
                avatarView.setImageResource(R.drawable.default_headimg_f);
            } else {
                avatarView.setImageResource(R.drawable.default_headimg_m);
            }
        }
        avatarView.setOnClickListener(this);

        indicatorImage = (ImageView) findViewById(R.id.indicator_image);

        // The decoded strip bitmap is kept in bitmaps so onDestroy can recycle it. Only its width
        // is read here.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_bottom_strip_shadow_hori, options);

        tabWidth = bitmap.getWidth();
        bitmaps.add(bitmap);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab gets an equal third of the screen; for example, 1080 px becomes 360 px for the
        // indicator. Integer division drops any remainder.
        int width = dm.widthPixels / 3;
        indicatorImage.getLayoutParams().width = width;

        tabWidth = width;
        tabOffset = (width - tabWidth) / 2;

        // The page order is 0 FirstActivity, 1 NewConversationActivity, 2 ContactsActivity. The id
        // strings passed here are the same keys that onResume, onPause and onDestroy pass to
        // getActivity, so they must stay identical.
        viewPager = (ViewPager) findViewById(R.id.tab_list_pager);
        tabViews = new ArrayList();

        Intent i_activity1 = new Intent(this, FirstActivity.class);
        tabViews.add(startTabActivity("FirstActivity", i_activity1));
        Intent i_activity2 = new Intent(this, NewConversationActivity.class);
        tabViews.add(startTabActivity("NewConversationActivity", i_activity2));
        Intent i_activity3 = new Intent(this, ContactsActivity.class);
        tabViews.add(startTabActivity("ContactsActivity", i_activity3));

        viewPager.setAdapter(new MainPagerAdapter(this, tabViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

        XMPPConnection connection = XmppManager.getInstance().getConnection();
        // Auto-login runs only when there is no connection or when connection.isConnected() is false. If
        // connect() still leaves it false, LoginTask retries in the background, and the services
        // are refreshed either way.
        if (null == connection || !connection.isConnected()) {
            //自动登录
            userInfo = getLoginConfig();
            // The nickname from the saved login config is stored in the session before the
            // connection attempt.
            userManager.setNickName(userInfo.getNickname());
            checkAllNetworksConnected();
            showSdCardError();
            XmppManager.getInstance().connect(userInfo);
            // The connection is fetched again after connect(), because the reference read earlier
            // may have been null or disconnected.
            connection = XmppManager.getInstance().getConnection();
            Log.i("flashchat", "auto login IM");
            boolean isConnected = (null != connection && connection.isConnected());

            if (isConnected) {
                Toast.makeText(getApplicationContext(), "IM状态已登录", Toast.LENGTH_SHORT).show();
            } else {
                LoginTask loginTask = new LoginTask(this, userInfo);
                loginTask.execute(new String[0]);
            }
            stopServices();
            startServices();

        }

        //获取应用版本信息
        String packageName = this.getPackageName();
        PackageManager packageManager = this.getPackageManager();
        try {
            // This is the versionCode from the manifest. A NameNotFoundException is only printed,
            // and the static field keeps its previous value.
            versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The request sends request=getVersionInfo and type=0. MainVersionCheckCallback, which
        // holds this activity, receives the reply.
        Bundle params = new Bundle();
        params.putString("request", "getVersionInfo");
        params.putString("type", "0");

        String verUrl = "http://www.appserver.example/flashchat/1.3/getVersionInfo";
        RequestHelper.request(verUrl, params, false, new MainVersionCheckCallback(this));

        Session.getInstance();
        // Stores whole seconds by dividing the millisecond clock by 1000 and casting to int; for
        // example, 5,000 ms is stored as 5.
        Session.saveUpdateNoticeTime(context, (int) (System.currentTimeMillis() / 1000));

    }

    /**
     * Asks ActivityManager for at most 30 running services and compares each one's class name
     * exactly with className. A service outside those 30 makes this return false.
     */
    private static boolean isServiceRunning(Context mContext,
                                            String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString()
                    .equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * The memory cache defaults to 2 MB. On API 5 and up it becomes memClass / 8 MB with integer
     * division: a memClass of 64 gives 8 MB, and 20 gives 2 MB. Loads run at priority
     * NORM_PRIORITY - 2 (3) in LIFO order, so the newest requests load first. Disk files are named
     * by MD5, only one size per image is kept in memory, and by default images are cached in both
     * memory and disk.
     */
    public static void initImageLoader(Context context) {

        int memoryCacheSize = 2 * 1024 * 1024;
        if (Build.VERSION.SDK_INT >= 5) {
            int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getMemoryClass();
            memoryCacheSize = (memClass / 8) * 1024 * 1024; // 1/8 of app memory
            // limit
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).
                threadPriority(Thread.NORM_PRIORITY - 2).
                memoryCacheSize(memoryCacheSize).
                denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).
                tasksProcessingOrder(QueueProcessingType.LIFO).
                defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder().
                                cacheInMemory(true).
                                cacheOnDisk(true).
                                build()).
                build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns the last MainActivity that ran onCreate, or null if none has run yet.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    // 标记对话框已显示，并弹出对话框
    static void showUpdateDialog(MainActivity activity) {
        isDialogShowing = true;
        activity.progressDialog = new UpdateDialog().show(activity, activity.downloadUrl, activity.userAccount);
    }


    /**
     * Only the exact string "0" shows the button. Any other value, including null, hides it.
     */
    public final void setPublishButtonVisible(String isresult) {

        if ("0".equals(isresult)) {
            publishButton.setVisibility(View.VISIBLE);
        } else {
            publishButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a popup 160 dp wide with wrap-content height. Each of its four entries gets a
     * listener that holds this activity. Focusable, outside-touchable and a non-null background
     * drawable together let a touch outside close it. It is placed at the top centre, 80 dp down;
     * v only supplies the window to attach to.
     */
    protected final void showMoreMenu(final Context ctx, final View v) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.activity_main_more_menu, null);

        moreMenu = new PopupWindow(layout, AppUtils.dpToPx(this, 160.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView newProject = (TextView) layout.findViewById(R.id.activity_main_menu_new);
        newProject.setOnClickListener(new OpenSendMindListener(this));

        TextView joinGroup = (TextView) layout.findViewById(R.id.activity_main_menu_join_group);
        joinGroup.setOnClickListener(new OpenMyMindListener(this));

        TextView newProjectTopic = (TextView) layout.findViewById(R.id.activity_main_menu_new_project_topic);
        newProjectTopic.setOnClickListener(new OpenPublishMnsListener(this));

        TextView search = (TextView) layout.findViewById(R.id.activity_main_menu_search);
        search.setOnClickListener(new OpenOtherFilesListener(this));

        moreMenu.setFocusable(true);
        moreMenu.setOutsideTouchable(true);
        moreMenu.setBackgroundDrawable(new BitmapDrawable());
        moreMenu.showAtLocation(v, Gravity.TOP | Gravity.CENTER, 0, AppUtils.dpToPx(this, 80.0F));

        //support key event
        layout.setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Builds a dialog that closes on an outside touch. The buttons are wired after show(), which
     * works because they belong to the view already set as the content. Confirm goes to
     * MainMyInfoClickListener and cancel to DismissPopupListener.
     */
    public final void showConfirmDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.activity_flash_point_dialog, null);
        loadingDialog = new Dialog(context, R.style.dialog_input_password);
        loadingDialog.setContentView(v);
        loadingDialog.setCanceledOnTouchOutside(true);

        loadingDialog.show();

        Button confirmButton = (Button) v.findViewById(R.id.activity_dialog_point_confirm);
        Button cancelButton = (Button) v.findViewById(R.id.activity_dialog_point_cancel);

        confirmButton.setOnClickListener(new MainMyInfoClickListener(this));

        cancelButton.setOnClickListener(new DismissPopupListener(this));
    }

    /**
     * Reads only the per-user key. Unlike onCreate, it has no fallback to the shared URL or a
     * bundled drawable, so a missing entry passes null to displayImage.
     */
    public final void refreshAvatar() {

        SharedPreferences preferences = context.getSharedPreferences("isDefaultHeadimg", MODE_PRIVATE);
        String avatarUrl = preferences.getString(userManager.getCurrentUserId(context) + "defaultHeadImg", null);
        ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
    }


    /**
     * Starts the embedded activity under id, or brings back the one already registered under that
     * id, and returns its window's decor view as a pager page.
     */
    private View startTabActivity(String id, Intent intent) {
        Window w = localActivityManager.startActivity(id, intent);
        View wd = w.getDecorView();
        return wd;
    }


    /**
     * Order matters here: auto-login is switched off first, then the static stores are nulled so
     * the next account gets new ones, the XMPP link is closed if it is connected, the services are
     * stopped, XmppManager is reset, and finally LoginActivity opens and this activity finishes.
     */
    public final void logout() {

        //清除登录信息
        SharedPreferences sp = getSharedPreferences(
                "HONESTY_USERINFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("HONESTY_AUTOLOGIN", false);
        e.commit();

        // These are static instance fields, so nulling them drops the cached objects for every
        // user of the stores.
        MessageStore.instance = null;
        IMMessageDao.instance = null;
        TopicListStore.instance = null;
        ChatRecordDao.instance = null;
        if (null != currentUserId) {
            currentUserId = null;
        }
        XMPPConnection connection = XmppManager.getInstance().getConnection();
        if (null != connection && connection.isConnected()) {
            connection.disconnect();
        }

        Intent intent = new Intent(context, GetModifyInfoService.class);
        stopService(intent);

        stopServices();


        XmppManager.reset();
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * Starts MainActivity from the given activity with a plain intent that carries no flags or
     * extras.
     */
    public static void restartMain(Activity activity) {
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
    }

    /**
     * Every new intent switches auto-login off, starts MainActivityThread with this activity, and
     * then finishes this instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        SharedPreferences sp = getSharedPreferences(
                "HONESTY_USERINFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("HONESTY_AUTOLOGIN", false);
        e.commit();

        new MainActivityThread(this).start();

        super.onNewIntent(intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacts only to the first key-down of the back key; auto-repeat events and key-up go
        // straight to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // searchMode is a Boolean, so the null check comes first to avoid unboxing null. In
            // search mode, back only leaves search and super is not called.
            if (ContactsActivity.searchMode != null && ContactsActivity.searchMode) {
                ContactsActivity.exitSearchMode();
                return false;
            }
            // Otherwise the home screen is launched to send the app to the background, and the
            // event is still handed to super afterwards.
            Intent i = new Intent("android.intent.action.MAIN");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory("android.intent.category.HOME");
            startActivity(i);
            return super.dispatchKeyEvent(event);
        } else return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(logTag, "MainActivity.onDestroy()");

        // The loader's isInited() is checked first. When it is false, the loader is set up again before
        // destroy() is called on it.
        if (!ImageLoader.getInstance().isInited()) {
            MainActivity.initImageLoader(instance);
        }
        if (null != ImageLoader.getInstance()) {
            ImageLoader.getInstance().destroy();
        }

        // Each child is checked by its registered id and type before its static cleanup runs.
        // dispatchDestroy(isFinishing()) then tells the manager whether this is a real finish.
        if (null != viewPager) {
            Activity activity1 = localActivityManager.getActivity("FirstActivity");
            Activity activity2 = localActivityManager.getActivity("NewConversationActivity");
            Activity activity3 = localActivityManager.getActivity("ContactsActivity");
            if (null != activity1 && activity1 instanceof FirstActivity) {
                FirstActivity.handleDestroy();
            }
            if (null != activity2 && activity2 instanceof NewConversationActivity) {
                NewConversationActivity.logOnDestroy();
            }
            if (null != activity3 && activity3 instanceof ContactsActivity) {
                ContactsActivity.clearInstance();
            }
            localActivityManager.dispatchDestroy(isFinishing());
        }

        // Entries are stored as Object, so each one is cast back to Bitmap. Already-recycled
        // bitmaps are skipped.
        for (Object bitmap : bitmaps) {
            if (null != bitmap) {
                Bitmap bmp = (Bitmap) bitmap;
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("flashchat", "MainActivity.onResume()");
        // Children are resumed first, and then only the page now visible is refreshed.
        localActivityManager.dispatchResume();

        if (null != viewPager) {
            int index = viewPager.getCurrentItem();
            Activity activity1 = localActivityManager.getActivity("FirstActivity");
            Activity activity2 = localActivityManager.getActivity("NewConversationActivity");
            Activity activity3 = localActivityManager.getActivity("ContactsActivity");
            // Page 0 calls refreshOnResume, page 1 calls reloadData, and page 2 calls
            // resumeContacts.
            if (0 == index) {
                if (null != activity1 && activity1 instanceof FirstActivity) {
                    ((FirstActivity) activity1).refreshOnResume();
                }
            }
            if (1 == index) {
                if (null != activity2 && activity2 instanceof NewConversationActivity) {
                    ((NewConversationActivity) activity2).reloadData();
                }
            }
            if (2 == index) {
                if (null != activity3 && activity3 instanceof ContactsActivity) {
                    ((ContactsActivity) activity3).resumeContacts();
                }
                if (null != activity3 && activity3 instanceof ContactsActivity) {
                    // After a group exit, the contacts page also refreshes once. The flag is
                    // cleared right away, so later resumes skip this until it is set again.
                    if (FactionDeatilActivity.groupExited) {
                        ((ContactsActivity) activity3).onRefresh();
                        FactionDeatilActivity.groupExited = false;
                    }
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("flashchat", "MainActivity.onPause()");
        // All embedded children are paused. Then all three static pause hooks run, whichever page
        // is visible.
        localActivityManager.dispatchPause(true);
        if (null != viewPager) {
            Activity activity1 = localActivityManager.getActivity("FirstActivity");
            Activity activity2 = localActivityManager.getActivity("NewConversationActivity");
            Activity activity3 = localActivityManager.getActivity("ContactsActivity");
            if (null != activity1 && activity1 instanceof FirstActivity) {
                FirstActivity.handlePause();
            }
            if (null != activity2 && activity2 instanceof NewConversationActivity) {
                NewConversationActivity.logOnPause();
            }
            if (null != activity3 && activity3 instanceof ContactsActivity) {
                ContactsActivity.reset();
            }
        }
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /*
     * 根据返回的点赞数、评论数和点赞状态更新当前话题
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10086 with RESULT_OK and non-null data is handled. Every other result
        // goes straight to super.
        if (requestCode == 10086
                && resultCode == RESULT_OK && null != data) {

            String topicId = data.getStringExtra("topicId"); //返回结果中的topicId与当前列表中的Topic ID相同，则更新Topic对象，更新UI

            // The update applies only when the returned topicId matches the topic held in
            // FirstActivity.homeData. Otherwise the result is ignored.
            if (null != FirstActivity.homeData && FirstActivity.homeData.getTopicId().equals(topicId)) {
                String praiseCount = data.getStringExtra("praiseCount");
                String commentCount = data.getStringExtra("commentCount");
                String isPraised = data.getStringExtra("isPraised");
                if (null != FirstActivity.headerTitle) {
                    // The comment count is shown with two leading spaces, for example "12" becomes
                    // "  12". The model is updated only when its view exists.
                    FirstActivity.headerTitle.setText("  " + commentCount);
                    FirstActivity.homeData.setCommentCount(commentCount); //评论
                }
                if (null != FirstActivity.headerSubtitle) {
                    FirstActivity.headerSubtitle.setText(praiseCount);
                    FirstActivity.homeData.setPraiseCount(praiseCount); //点赞
                }

                // isPraised is copied only when the extra is present, so a missing value keeps the
                // previous state.
                if (null != isPraised) {
                    FirstActivity.homeData.setIsPraised(isPraised);
                }

            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Only the title-bar avatar is handled; it opens MeActivityNew. Clicks on any other view
        // id do nothing.
        switch (v.getId()) {
            case R.id.titlebar_left_avatar:
                this.startActivity(new Intent(MainActivity.this, MeActivityNew.class));
                break;
            default:
                break;

        }
    }
}
