/*
 * Opens every activity in the package manifest in turn and collects failures instead of stopping
 * at the first one. Before the loop it lets the local activity manager run, writes shared
 * preferences for a logged-in user and sorts the main activity to the front. Each screen is built
 * with the extras returned by extras and set up to resumed. showsNothing then walks the screen's
 * view tree, and the main Looper is idled for up to 50 rounds while some tappable view is still
 * empty. Each empty view or thrown error becomes one line in failed, and the single assertion
 * prints them all.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.FactionChild;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.model.GroupInfo;
import com.cx.ralrilia.model.Response;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Every activity of the manifest opens to resumed with the extras its callers pass: its layout inflates with the views it
 * looks up, and every shown view it makes tappable shows something (Robolectric runs a click on a 0 px view too).
 */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyScreenOpens() throws Exception {
        // Called once before any screen is built, so it applies to every screen below.
        Start.letLocalActivityManagerRun(app);
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        // A token, an expiry of Integer.MAX_VALUE and user id 1 are committed before any screen
        // starts, so a screen that reads them during creation finds a user.
        app.getSharedPreferences("HONESTY_USERINFO", 0).edit().putString("HONESTYToken", "t") // logged in as user 1
                .putInt("HONESTYTokenExpire", Integer.MAX_VALUE).putString("HONESTYUserid", "1")
                .putString("HONESTYUserName", "1").commit();
        // false sorts before true, so the name ending in .MainActivity comes first; Arrays.sort is
        // stable for objects, so the rest keep their manifest order.
        Arrays.sort(activities, Comparator.comparing(a -> !a.name.endsWith(".MainActivity"))); // the host under the rest
        for (ActivityInfo info : activities) {
            // Targets the activity by its manifest name; for screens not listed in extras the
            // Bundle is empty.
            Intent intent = new Intent().setClassName(app, info.name).putExtras(extras(info.name));
            try {
                // setup() runs create, start, resume and visible in order, so a throw in any of
                // these steps lands in the catch below.
                Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                        .setup().get();
                List<String> blank = new ArrayList<>();
                // Each round scans into a new list, so only the last scan's findings are kept; the
                // loop ends when a scan finds nothing or after 50 rounds of about 20 ms.
                for (int i = 0; i < 50 && !showsNothing(screen.getWindow().getDecorView(), info.name,
                        blank = new ArrayList<>()).isEmpty(); i++) { // pictures the image loader still loads
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                }
                failed.addAll(blank);
                // Finished before the next screen is built.
                screen.finish();
            } catch (Throwable e) {
                StringWriter w = new StringWriter();
                e.printStackTrace(new PrintWriter(w));
                // The first 12 lines of the stack trace, each on its own line after a leading
                // newline, keep the report readable.
                failed.add(info.name + ": " + w.toString().lines().limit(12).collect(Collectors.joining("\n", "\n", "")));
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    /** Adds each shown tappable view under v that is 0 px high, a text with no text or an image with no picture. */
    private static List<String> showsNothing(View v, String screen, List<String> failed) {
        // Only shown views with click listeners count; a TextView with a hint, or an ImageView
        // with a background, is not treated as empty.
        if (v.isShown() && v.hasOnClickListeners() && (v.getHeight() == 0
                || v instanceof TextView && ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() == null
                || v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null)) {
            failed.add(screen + ": " + v.getClass().getSimpleName() + " "
                    + (v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId())) + " shows nothing");
        }
        // Recurses into every child whether or not the parent matched; the recursion stops at
        // views that are not ViewGroups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            showsNothing(((ViewGroup) v).getChildAt(i), screen, failed);
        }
        return failed;
    }

    /** The extras each screen's callers pass (putExtra next to new Intent(..., X.class)). */
    private static Bundle extras(String name) {
        Bundle b = new Bundle();
        // Switches on the simple class name after the last dot; names not listed fall to default
        // and get an empty Bundle.
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "CGangFinishActivity": // CGangDesActivity
                b.putString("GangName", "g");
                b.putString("GangId", "1@muc.im.chat.example");
                break;
            case "FactionManage": // FactionDeatilActivity
                // A GroupInfo made of placeholder values, whose two list fields are new empty
                // ArrayLists.
                b.putSerializable("groupInfo", new GroupInfo(1, "1", "n", "", 1, "1", "g", 50, 0, 1, "d", "",
                        new ArrayList<>(), new ArrayList<>(), 0, ""));
                b.putInt("groupActor", 1);
                break;
            case "MindDetailActivity": // TopicOpenListener, MindItemClickListener
                Advertisement mind = new Advertisement();
                mind.setAdId("1");
                mind.setContent("hi");
                mind.setTitle("feel_bg");
                b.putSerializable("mindModel", mind);
                break;
            case "MulChatActivity": // MulChatActivity, FactionDeatilActivity
                b.putString("GroupId", "1");
                b.putString("GroupTitle", "g");
                break;
            case "OtherFileActivity": case "OtherFileShowListActivity": case "SingleOtherFileActivity":
            case "ShowAlbumBigPic": // their profile and album callers
            case "ShowAlbumBigPic_Faction": // PhotoItemClickListener
                b.putString("targetUserId", "2");
                Catalog pics = new Catalog();
                // One picture item whose address points at a bundled drawable, so the image loader
                // can show it without a network.
                pics.setItems(new ArrayList<>(List.of(new Response(0, "p.jpg", "drawable://" + R.drawable.default_headimg_f))));
                b.putSerializable("picList", pics);
                break;
            case "OtherFileSimpleActivity": // FriendRequestAdapter
                b.putSerializable("friendItem", new FriendInfo("", "", "n2", "", 1, "", "2", "1", "", "n1", ""));
                break;
            case "PermissionsActivity": // SendMindPermissionClickListener
                b.putString("permission", "");
                break;
            case "TencentLoginActivity": case "WXLoginActivity": // the ShareSDK sign-in
                b.putString("openid", "o");
                b.putString("access_token", "a");
                break;
            case "TopicDetailActivity": // TopicActivity
                Commodity topic = new Commodity();
                topic.setCurrency("0");
                topic.setName("1");
                topic.setCategory("2");
                topic.setBrand("hi");
                topic.setThumbnail("n");
                b.putSerializable("topicmodel", topic);
                break;
            case "WomeanFactionListActivity": // FactionChildTwoClickListener
                b.putSerializable("typeChild", new FactionChild(1, "t", 0));
                break;
            default:
        }
        return b;
    }
}
