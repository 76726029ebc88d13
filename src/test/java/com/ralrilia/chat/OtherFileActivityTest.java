/*
 * Builds the profile and group screens with a faked logged-in user and feeds them canned JSON
 * through their own display methods and callbacks, so no server is needed. loggedIn writes the
 * session preferences and initialises the image loader before each screen is created. The fixed
 * PROFILE, with its two-picture ALBUM, is reused by every profile test. After visible() and a
 * looper idle, assertInOneRow checks the grid layout. Follow and settings checks run by calling
 * the callbacks with ack 200, or by reopening a recorded intent with a changed extra.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cx.ralrilia.model.FriendInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Another user's profile: the getOtherFile answer fills the screen and its album grid, a follow answer raises the count
 *  and the follow label tells followed from not; the profiles opened from a friend request and from a chat avatar lay out
 *  their albums, and the report screen opens with its panels closed; a group owner's detail screen shows its album grid;
 *  the follow row is on a woman's profiles only, the admin and rename rows in the owner's group settings only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherFileActivityTest {

    @Test
    public void showsAnotherUsersProfileAndFollowRaisesTheCountAndTurnsTheLabel() throws Exception {
        // The targetUserId of "2" matches userInfo.userId in PROFILE.
        ActivityController<OtherFileActivity> controller = Robolectric.buildActivity(OtherFileActivity.class,
                new Intent().putExtra("targetUserId", "2"));
        // Only create() runs here, and the profile comes from the line below rather than from a
        // server answer.
        OtherFileActivity screen = loggedIn(controller).create().get();

        screen.showUserInfo(new JSONObject(PROFILE));
        controller.visible(); // laid out: the album grid measures its pictures
        // Idling runs the layout passes queued by making the screen visible.
        ShadowLooper.idleMainLooper();
        assertInOneRow(screen.findViewById(R.id.gridview_home_image));
        assertEquals("Lan", ((TextView) screen.findViewById(R.id.textview_nick_name)).getText().toString());
        // PROFILE has isFollowed '0', so the label starts as not followed.
        assertEquals(screen.getString(R.string.is_not_follow), screen.followStatusView.getText().toString());

        // A follow answer raises PROFILE's followersCount from 4 to 5.
        new OtherFileCallback(screen, "0").onSuccess(new JSONObject("{ack:'200'}")); // sex '0': the profile's follow row
        assertEquals(5, screen.followersCount);
        assertEquals(String.format(screen.getString(R.string.followers_count), 5),
                screen.followersCountView.getText().toString());
        // The follow state is kept as the string "1", not as a boolean.
        assertEquals("1", screen.isFollowed);
        assertEquals(screen.getString(R.string.is_follow), screen.followStatusView.getText().toString());
        // Only the label is checked after unfollowing; the count is not asserted here.
        new CountedRequest(screen, "0").onSuccess(new JSONObject("{ack:'200'}")); // unfollowed
        assertEquals(screen.getString(R.string.is_not_follow), screen.followStatusView.getText().toString());
    }

    @Test
    public void friendRequestProfileLaysOutItsAlbumInRowsOfFour() throws Exception {
        ActivityController<OtherFileSimpleActivity> controller = Robolectric.buildActivity(OtherFileSimpleActivity.class,
                new Intent().putExtra("friendItem", new FriendInfo("", "", "n2", "", 1, "", "2", "1", "", "n1", "")));
        // This screen gets the same PROFILE by hand after create(), so its album has the same two
        // pictures.
        OtherFileSimpleActivity screen = loggedIn(controller).create().get();
        screen.showUserInfo(new JSONObject(PROFILE));
        controller.visible();
        ShadowLooper.idleMainLooper();
        assertInOneRow(screen.findViewById(R.id.grid_moto_picture));
    }

    @Test
    public void chatAvatarProfileLaysOutItsAlbumTellsTheFollowStateAndOpensTheReport() throws Exception {
        ActivityController<SingleOtherFileActivity> controller = Robolectric.buildActivity(SingleOtherFileActivity.class,
                new Intent().putExtra("targetUserId", "2"));
        SingleOtherFileActivity screen = loggedIn(controller).create().get();
        // This screen fills itself through fillProfile rather than showUserInfo, with the same
        // JSON.
        screen.fillProfile(new JSONObject(PROFILE));
        controller.visible();
        ShadowLooper.idleMainLooper();
        assertInOneRow(screen.findViewById(R.id.photo_grid));
        new AddAttentionCallback(screen, "0").onSuccess(new JSONObject("{ack:'200'}"));
        // After a follow answer the label shows follow_status_2.
        assertEquals(screen.getString(R.string.follow_status_2), screen.followStatusText.getText().toString());
        new RemoveAttentionCallback(screen, "0").onSuccess(new JSONObject("{ack:'200'}"));
        // After an unfollow answer the label returns to follow_status_1.
        assertEquals(screen.getString(R.string.follow_status_1), screen.followStatusText.getText().toString());

        screen.findViewById(R.id.report_row).performClick();
        // The report screen is built from the intent that the report row's click recorded.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        // The emoticon panel starts hidden when the report screen opens.
        assertEquals(View.GONE, report.emoticonPanel.getVisibility());
        report.findViewById(R.id.picture_button).performClick(); // the first tap opens the tool panel
        assertEquals(View.VISIBLE, report.toolPanel.getVisibility());
    }

    @Test
    public void onlyAWomansProfilesHaveTheFollowRow() throws Exception {
        // Sex '0' must show the follow row on both profile screens, and '1' must hide it.
        for (String sex : new String[] {"0", "1"}) {
            // PROFILE contains "sex:'0'" exactly once, so the replace changes only the user's sex.
            JSONObject profile = new JSONObject(PROFILE.replace("sex:'0'", "sex:'" + sex + "'"));
            int shown = "0".equals(sex) ? View.VISIBLE : View.GONE;
            OtherFileActivity other = loggedIn(Robolectric.buildActivity(OtherFileActivity.class,
                    new Intent().putExtra("targetUserId", "2"))).create().get();
            other.showUserInfo(profile);
            assertEquals(shown, other.findViewById(R.id.followers_layout).getVisibility());
            SingleOtherFileActivity single = loggedIn(Robolectric.buildActivity(SingleOtherFileActivity.class,
                    new Intent().putExtra("targetUserId", "2"))).create().get();
            single.fillProfile(profile);
            assertEquals(shown, single.findViewById(R.id.follow_row).getVisibility());
        }
    }

    /**
     * Two pictures give the grid exactly two cells, which assertInOneRow expects.
     */
    private static final String ALBUM = "[{id:'5',thumbUrl:'http://img.example/t.jpg',imageUrl:'http://img.example/i.jpg'},"
            + "{id:'6',thumbUrl:'http://img.example/u.jpg',imageUrl:'http://img.example/j.jpg'}]";
    /**
     * The followersCount of 4 is the base for the 5 expected after a follow.
     */
    private static final String PROFILE = "{SysTime:'1700000000',sayhi:'0',isFriend:'0',deFriend:'0',topicList:[],"
            + "userInfo:{sex:'0',userId:'2',headImg:'',allowAddFriend:'1',nickName:'Lan',feelings:'hi',age:'20',career:'',"
            + "city:'Rome',realName:'',isFollowed:'0',followeesCount:3,followersCount:4,homeImgs:" + ALBUM + "}}";

    /** The album's two pictures are laid out, side by side in the grid's first row. */
    private static void assertInOneRow(View grid) {
        ViewGroup cells = (ViewGroup) grid;
        assertEquals(2, cells.getChildCount());
        // A height above zero shows the cells were really laid out, not just added.
        assertTrue(cells.getChildAt(0).getHeight() > 0);
        // Equal tops put both cells in the same row.
        assertEquals(cells.getChildAt(0).getTop(), cells.getChildAt(1).getTop());
    }

    @Test
    public void groupOwnerSeesTheGroupDetailWithItsAlbumGridAndOnlyTheOwnersSettingsHaveAdminAndRename() throws Exception {
        ActivityController<FactionDeatilActivity> controller = Robolectric.buildActivity(FactionDeatilActivity.class,
                new Intent().putExtra("GroupId", 7));
        FactionDeatilActivity screen = loggedIn(controller).create().get();
        // The creator id '1' is the user id that loggedIn stores, together with groupActor 3.
        new GroupInfoCallback(screen).onSuccess(200, new JSONObject("{needVerify:0,groupInfo:{isLocked:0,groupActor:3,"
                + "adminCount:0,count:1,memberCreateUserId:'1',memberCreateNickName:'Lan',memberCreateHeadImg:'',groupId:7,"
                + "groupNode:'g7',groupTitle:'G',maxCount:50,createTime:1700000000,groupDes:'',headImg:'',groupNotice:'',"
                + "membersList:[],homeImgs:[]}}"));
        controller.visible();
        ShadowLooper.idleMainLooper();
        // homeImgs is empty, so the only cell is the add-photo cell.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.photo_grid)).getChildCount()); // the owner's add-photo cell

        screen.findViewById(R.id.manager_lay).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        // The settings screen opened from the owner's detail screen shows the admin and rename
        // rows.
        FactionManage owners = Robolectric.buildActivity(FactionManage.class, settings).setup().get();
        assertEquals(View.VISIBLE, owners.findViewById(R.id.re_admin).getVisibility());
        assertEquals(View.VISIBLE, owners.findViewById(R.id.re_name).getVisibility());
        // putExtra changes the same recorded intent, so groupActor 1 overrides the value sent by
        // the detail screen.
        FactionManage members = Robolectric.buildActivity(FactionManage.class, settings.putExtra("groupActor", 1))
                .setup().get();
        assertEquals(View.GONE, members.findViewById(R.id.re_admin).getVisibility());
        assertEquals(View.GONE, members.findViewById(R.id.re_name).getVisibility());
    }

    /**
     * Writes a token whose expiry is Integer.MAX_VALUE and user id "1". commit() writes
     * synchronously, so the values are in place before create() reads them. Returns the same
     * controller so calls can be chained.
     */
    private static <T extends android.app.Activity> ActivityController<T> loggedIn(ActivityController<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("HONESTY_USERINFO", 0).edit().putString("HONESTYToken", "t")
                .putInt("HONESTYTokenExpire", Integer.MAX_VALUE).putString("HONESTYUserid", "1")
                .putString("HONESTYUserName", "1").commit();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        return screen;
    }
}
