package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Another user's profile: the getOtherFile answer fills the screen, a follow answer raises the count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherFileActivityTest {

    @Test
    public void showsAnotherUsersProfileAndFollowRaisesTheCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("HONESTY_USERINFO", 0).edit().putString("HONESTYToken", "t")
                .putInt("HONESTYTokenExpire", Integer.MAX_VALUE).putString("HONESTYUserid", "1")
                .putString("HONESTYUserName", "1").commit();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        OtherFileActivity screen = Robolectric.buildActivity(OtherFileActivity.class,
                new Intent().putExtra("targetUserId", "2")).create().get();

        screen.showUserInfo(new JSONObject("{SysTime:'1700000000',sayhi:'0',isFriend:'0',deFriend:'0',"
                + "topicList:[],userInfo:{sex:'0',userId:'2',headImg:'',allowAddFriend:'1',nickName:'Lan',"
                + "feelings:'hi',age:'20',career:'',city:'Rome',realName:'',isFollowed:'0',followeesCount:3,"
                + "followersCount:4,homeImgs:[]}}"));
        assertEquals("Lan", ((TextView) screen.findViewById(R.id.textview_nick_name)).getText().toString());
        assertEquals(screen.getString(R.string.is_not_follow), screen.followStatusView.getText().toString());

        new OtherFileCallback(screen, "1").onSuccess(new JSONObject("{ack:'200'}"));
        assertEquals(5, screen.followersCount);
        assertEquals(String.format(screen.getString(R.string.followers_count), 5),
                screen.followersCountView.getText().toString());
        assertEquals("1", screen.isFollowed);
    }
}
