package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** Another user's profile: the getOtherFile answer fills the screen and its album grid, a follow answer raises the count;
 *  a group owner's detail screen shows its album grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherFileActivityTest {

    @Test
    public void showsAnotherUsersProfileAndFollowRaisesTheCount() throws Exception {
        ActivityController<OtherFileActivity> controller = Robolectric.buildActivity(OtherFileActivity.class,
                new Intent().putExtra("targetUserId", "2"));
        OtherFileActivity screen = loggedIn(controller).create().get();

        screen.showUserInfo(new JSONObject("{SysTime:'1700000000',sayhi:'0',isFriend:'0',deFriend:'0',"
                + "topicList:[],userInfo:{sex:'0',userId:'2',headImg:'',allowAddFriend:'1',nickName:'Lan',"
                + "feelings:'hi',age:'20',career:'',city:'Rome',realName:'',isFollowed:'0',followeesCount:3,"
                + "followersCount:4,homeImgs:[{id:'5',thumbUrl:'http://img.example/t.jpg',imageUrl:'http://img.example/i.jpg'}]}}"));
        controller.visible(); // laid out: the album grid measures its picture
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.gridview_home_image)).getChildCount());
        assertEquals("Lan", ((TextView) screen.findViewById(R.id.textview_nick_name)).getText().toString());
        assertEquals(screen.getString(R.string.is_not_follow), screen.followStatusView.getText().toString());

        new OtherFileCallback(screen, "1").onSuccess(new JSONObject("{ack:'200'}"));
        assertEquals(5, screen.followersCount);
        assertEquals(String.format(screen.getString(R.string.followers_count), 5),
                screen.followersCountView.getText().toString());
        assertEquals("1", screen.isFollowed);
    }

    @Test
    public void groupOwnerSeesTheGroupDetailWithItsAlbumGrid() throws Exception {
        ActivityController<FactionDeatilActivity> controller = Robolectric.buildActivity(FactionDeatilActivity.class,
                new Intent().putExtra("GroupId", 7));
        FactionDeatilActivity screen = loggedIn(controller).create().get();
        new GroupInfoCallback(screen).onSuccess(200, new JSONObject("{needVerify:0,groupInfo:{isLocked:0,groupActor:3,"
                + "adminCount:0,count:1,memberCreateUserId:'1',memberCreateNickName:'Lan',memberCreateHeadImg:'',groupId:7,"
                + "groupNode:'g7',groupTitle:'G',maxCount:50,createTime:1700000000,groupDes:'',headImg:'',groupNotice:'',"
                + "membersList:[],homeImgs:[]}}"));
        controller.visible();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.photo_grid)).getChildCount()); // the owner's add-photo cell
    }

    private static <T extends android.app.Activity> ActivityController<T> loggedIn(ActivityController<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("HONESTY_USERINFO", 0).edit().putString("HONESTYToken", "t")
                .putInt("HONESTYTokenExpire", Integer.MAX_VALUE).putString("HONESTYUserid", "1")
                .putString("HONESTYUserName", "1").commit();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        return screen;
    }
}
