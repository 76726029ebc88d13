package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.login;
import static com.ralrilia.chat.BackendTest.register;
import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.Commodity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feed and topic taps through the screens: @-friends picked for a feeling, a comment deleted, a topic row opened. */
@RunWith(RobolectricTestRunner.class)
public class FeedTapsTest {

    @Before
    public void freshProcess() {
        BackendTest.resetStatics();
    }

    @Test
    public void friendsPickedInThePermissionScreenAreTheFeelingsAtUsers() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication());
        String poster = register("AtPoster");
        for (String name : new String[] {"FriendB", "FriendC"}) { // each asks the poster through the say-hello screen
            register(name);
            SayHelloNewActivity hello = Robolectric.buildActivity(SayHelloNewActivity.class,
                    new Intent().putExtra("targetUserId", poster)).setup().get();
            hello.findViewById(R.id.sendButton).performClick();
            waitFor(hello::isFinishing);
        }
        login(poster, "secret1");
        NewFriendListActivity requests = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
        waitFor(() -> requests.adapter.getCount() == 2);
        for (int i = 0; i < 2; i++) { // the poster accepts both on the requester's page
            requests.adapter.getView(i, null, null).findViewById(R.id.newfriend_item).performClick();
            OtherFileSimpleActivity page = Robolectric.buildActivity(OtherFileSimpleActivity.class,
                    shadowOf(requests).getNextStartedActivity()).setup().get();
            page.findViewById(R.id.enter).performClick();
            waitFor(() -> "发送消息".equals(page.sendButton.getText().toString()));
        }

        SendMindActivity send = Robolectric.buildActivity(SendMindActivity.class).setup().get();
        send.findViewById(R.id.setAnonymityType).performClick();
        Intent toPermissions = shadowOf(send).getNextStartedActivityForResult().intent;
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, toPermissions).setup().get();
        permissions.findViewById(R.id.permission_option_five).performClick(); // the friends choice
        Intent toFriends = shadowOf(permissions).getNextStartedActivity();
        MeiyaFriendActivity pick = Robolectric.buildActivity(MeiyaFriendActivity.class, toFriends).setup().get();
        waitFor(() -> pick.friendList.size() == 2);
        ListView list = pick.findViewById(R.id.meiya_friend_list);
        for (int i = 1; i <= 2; i++) { // below the list's header row
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        pick.findViewById(R.id.meiya_friend_confirm).performClick();
        shadowOf(permissions).receiveResult(toFriends, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        permissions.findViewById(R.id.sendMessage).performClick();
        ShadowActivity shadowPermissions = shadowOf(permissions);
        shadowOf(send).receiveResult(toPermissions, shadowPermissions.getResultCode(), shadowPermissions.getResultIntent());
        ((EditText) send.findViewById(R.id.et_sendmessage)).setText("for my friends");
        send.publish(null);
        waitFor(send::isFinishing);

        MyMindListActivity mine = Robolectric.buildActivity(MyMindListActivity.class,
                new Intent().putExtra("isMyMind", "isMyMind")).setup().get();
        waitFor(() -> mine.adapter.getCount() > 0);
        assertEquals(2, ((Advertisement) mine.adapter.getItem(0)).getImages().size());
    }

    @Test
    public void postOwnerDeletesACommentFromTheDetailScreen() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication());
        String owner = register("PostOwner");
        login(owner, "secret1");
        SendMindActivity send = Robolectric.buildActivity(SendMindActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.et_sendmessage)).setText("comment here");
        send.publish(null);
        waitFor(send::isFinishing);

        login(register("Commenter"), "secret1");
        MyMindListActivity feed = Robolectric.buildActivity(MyMindListActivity.class).setup().get();
        waitFor(() -> feed.adapter.getCount() > 0);
        feed.adapter.getView(0, null, null).findViewById(R.id.container).performClick();
        MindDetailActivity detail = Robolectric.buildActivity(MindDetailActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        detail.commentInput.setText("go away");
        detail.findViewById(R.id.btn_send_comment).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        login(owner, "secret1");
        MyMindListActivity mine = Robolectric.buildActivity(MyMindListActivity.class,
                new Intent().putExtra("isMyMind", "isMyMind")).setup().get();
        waitFor(() -> mine.adapter.getCount() > 0);
        mine.adapter.getView(0, null, null).findViewById(R.id.container).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        MindDetailActivity own = Robolectric.buildActivity(MindDetailActivity.class, open).setup().get();
        waitFor(() -> own.loadedComments.size() == 1);
        own.commentListAdapter.getView(0, null, null).findViewById(R.id.praise_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_actionsheet_positivelayout).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        MindDetailActivity reloaded = Robolectric.buildActivity(MindDetailActivity.class, open).setup().get();
        waitFor(() -> "0".equals(reloaded.contentText.getText().toString())); // the comment count it shows
    }

    @Test
    public void topicRowFooterOpensThatTopicsDetail() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication());
        login(register("Topical"), "secret1");
        PublishMnsActivity publish = Robolectric.buildActivity(PublishMnsActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.contentEdit)).setText("a topic");
        publish.publish(null);
        waitFor(publish::isFinishing);

        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
        waitFor(() -> topics.topicAdapter != null && topics.topicAdapter.getCount() > 0);
        topics.topicAdapter.getView(0, null, null).findViewById(R.id.footer_layout).performClick();
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(((Commodity) topics.topicAdapter.getItem(0)).getName(),
                ((Commodity) open.getSerializableExtra("topicmodel")).getName());
    }
}
