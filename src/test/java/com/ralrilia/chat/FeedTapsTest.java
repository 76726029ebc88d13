/*
 * Drives the app's screens under Robolectric through whole user flows, using BackendTest's
 * helpers. register creates users, login switches the signed-in user, and waitFor polls until an
 * asynchronous answer has changed the screen. Each next screen is built from the Intent the
 * previous tap started, read from that activity's shadow. Results travel back through
 * receiveResult, as they would from the framework. postTopic, commentAndGoBack and distinctTopics
 * are shared by several tests. Static state is reset before each test.
 */
package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.login;
import static com.ralrilia.chat.BackendTest.register;
import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.GetModifyInfoService;
import com.cx.ralrilia.util.AppUtils;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Feed and topic taps through the screens: @-friends picked for a feeling, a comment deleted, a topic row opened, a
 * repeated praise, the owner's reply in the commenter's about-me list, the banner's ad tapped after a new login,
 * a camera answer without a picture, the own voice topic played on the me screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTapsTest {

    @Before
    public void freshProcess() {
        // Static fields outlive a test in the same JVM, so they are reset before each one.
        BackendTest.resetStatics();
    }

    @Test
    public void friendsPickedInThePermissionScreenAreTheFeelingsAtUsers() throws Exception {
        // Tests that open feed, detail or profile screens set up the image loader first.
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
        // The count is the two requests sent from the say-hello screens above.
        waitFor(() -> requests.adapter.getCount() == 2);
        for (int i = 0; i < 2; i++) { // the poster accepts both on the requester's page
            // Tapping the row opens the requester's page, and that page's Intent is read from the
            // list screen's shadow.
            requests.adapter.getView(i, null, null).findViewById(R.id.newfriend_item).performClick();
            OtherFileSimpleActivity page = Robolectric.buildActivity(OtherFileSimpleActivity.class,
                    shadowOf(requests).getNextStartedActivity()).setup().get();
            // the accept button, once the page's own profile is in: an answer after the tap's would reset the text
            waitFor(() -> "添加到朋友录".equals(page.sendButton.getText().toString()));
            page.findViewById(R.id.enter).performClick();
            waitFor(() -> "发送消息".equals(page.sendButton.getText().toString()));
        }

        SendMindActivity send = Robolectric.buildActivity(SendMindActivity.class).setup().get();
        send.findViewById(R.id.setAnonymityType).performClick();
        // The send screen waits for a result from the permission screen, so the started Intent is
        // read from the for-result queue.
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
        // The pick screen's result code and Intent go back to the permission screen, which handles
        // them as its onActivityResult.
        shadowOf(permissions).receiveResult(toFriends, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        permissions.findViewById(R.id.sendMessage).performClick();
        ShadowActivity shadowPermissions = shadowOf(permissions);
        // Once its send button is tapped, the permission screen's own result is handed back to the
        // send screen in the same way.
        shadowOf(send).receiveResult(toPermissions, shadowPermissions.getResultCode(), shadowPermissions.getResultIntent());
        ((EditText) send.findViewById(R.id.et_sendmessage)).setText("for my friends");
        // publish is a click handler, so it is called with a null View.
        send.publish(null);
        waitFor(send::isFinishing);

        MyMindListActivity mine = Robolectric.buildActivity(MyMindListActivity.class,
                new Intent().putExtra("isMyMind", "isMyMind")).setup().get();
        waitFor(() -> mine.adapter.getCount() > 0);
        // The newest feeling should carry the two friends picked above as its two getImages
        // entries.
        assertEquals(2, ((Advertisement) mine.adapter.getItem(0)).getImages().size());
    }

    @Test
    public void cameraAnswerWithoutAPictureAddsNoImageToTheFeeling() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication());
        login(register("NoShot"), "secret1");
        SendMindActivity send = Robolectric.buildActivity(SendMindActivity.class).setup().get();
        // Request code 100 with RESULT_OK and no data Intent must leave the picture list empty.
        send.onActivityResult(100, android.app.Activity.RESULT_OK, null); // recreated meanwhile: no file made before the shot
        assertEquals(0, send.fileList_pic.size());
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

        // A second user comments so the owner has a comment of someone else's to delete.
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
        // On the owner's detail screen, the praise icon of a comment row opens an action sheet.
        // Its positive item confirms the delete.
        own.commentListAdapter.getView(0, null, null).findViewById(R.id.praise_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_actionsheet_positivelayout).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Building the detail again from the same Intent reloads it, so the count shown comes from
        // the server.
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
        assertEquals(View.VISIBLE, topics.findViewById(R.id.topiclist).getVisibility()); // hidden until this first answer
        topics.topicAdapter.getView(0, null, null).findViewById(R.id.footer_layout).performClick();
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        // Names are compared because the topic reaches the detail screen as a serialized copy
        // under the topicmodel extra.
        assertEquals(((Commodity) topics.topicAdapter.getItem(0)).getName(),
                ((Commodity) open.getSerializableExtra("topicmodel")).getName());
    }

    @Test
    public void aSecondPraiseLeavesTheCountAndTheOwnersReplyShowsInTheCommentersAboutMe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.initImageLoader(app);
        String owner = register("ReplyOwner");
        login(owner, "secret1");
        SendMindActivity send = Robolectric.buildActivity(SendMindActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.et_sendmessage)).setText("answer me");
        send.publish(null);
        waitFor(send::isFinishing);

        String commenter = register("Answered");
        login(commenter, "secret1");
        MyMindListActivity feed = Robolectric.buildActivity(MyMindListActivity.class).setup().get();
        waitFor(() -> feed.adapter.getCount() > 0);
        feed.adapter.getView(0, null, null).findViewById(R.id.container).performClick();
        Intent open = shadowOf(feed).getNextStartedActivity();
        MindDetailActivity detail = Robolectric.buildActivity(MindDetailActivity.class, open).setup().get();
        detail.praiseIcon.performClick();
        waitFor(() -> "1".equals(detail.praiseCountText.getText().toString()));
        detail.praiseIcon.performClick(); // again: refused, with the ack's dialog
        // The refused praise is shown as an alert whose message is the error_msg_500 string.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && app.getString(R.string.error_msg_500)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("1", detail.praiseCountText.getText().toString());
        detail.commentInput.setText("a question");
        detail.findViewById(R.id.btn_send_comment).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        login(owner, "secret1"); // the owner, on the same detail, replies to that comment
        MindDetailActivity own = Robolectric.buildActivity(MindDetailActivity.class, open).setup().get();
        waitFor(() -> own.loadedComments.size() == 1);
        // Tapping this part of the comment row is expected to make the next send a reply to that
        // comment.
        own.commentListAdapter.getView(0, null, null).findViewById(R.id.pupto_bg_friend).performClick();
        own.commentInput.setText("an answer");
        // The toast from the earlier comment shows the same text. Clearing it makes the wait below
        // see only the reply's toast.
        ShadowToast.reset();
        own.findViewById(R.id.btn_send_comment).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        login(commenter, "secret1");
        MyRepliesListActivityNew aboutMe = Robolectric.buildActivity(MyRepliesListActivityNew.class).setup().get();
        // replyAdapter is still null until the replies list has loaded.
        waitFor(() -> aboutMe.replyAdapter != null);
        assertEquals(1, aboutMe.replyAdapter.getCount());
        View row = aboutMe.replyAdapter.getView(0, null, null);
        assertEquals("楼主:", ((TextView) row.findViewById(R.id.arrow_title_text)).getText().toString());
        ViewGroup replies = row.findViewById(R.id.shetuan_content_layout);
        // The reply is the second child of the row's reply layout and shows the owner's text.
        assertEquals("an answer", ((TextView) replies.getChildAt(1).findViewById(R.id.bottom_date_text)).getText().toString());
    }

    @Test
    public void theEmojiDeleteKeyRemovesATagBeforeTheCursorOrOneBracket() {
        SendMindActivity send = Robolectric.buildActivity(SendMindActivity.class).setup().get();
        // viewList is private, so reflection fetches the first emoji page's GridView.
        GridView grid = (GridView) ((List<?>) ReflectionHelpers.getField(send, "viewList")).get(0);
        int delete = grid.getAdapter().getCount() - 1; // the page's last key
        EditText edit = send.findViewById(R.id.et_sendmessage);
        edit.setText("ok]"); // a typed bracket, no tag
        edit.setSelection(3);
        // The click listener is called with a null view, so only the position matters.
        grid.performItemClick(null, delete, delete);
        assertEquals("ok", edit.getText().toString());
        edit.setText("a[微笑]b");
        // In "a[微笑]b" the tag takes indices 1 to 4, so 5 puts the cursor just past its closing
        // bracket. Deleting there must remove the whole tag and leave "ab".
        edit.setSelection(5); // right after the tag
        grid.performItemClick(null, delete, delete);
        assertEquals("ab", edit.getText().toString());
    }

    @Test
    public void adTappedAfterANewLoginIsTheShownOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each ads.txt line is an image URL, a space, then a page URL. The two lines differ only
        // in their final word.
        String ad = "http://www.chatserver.example:8088/images/ad/1.png http://www.chatserver.example:8088/www/ad.html?";
        // The ads file is given to the backend only while the lambda runs.
        BackendTest.withBackendData("ads.txt", ad + "first\n" + ad + "second\n", () -> {
            Start.letLocalActivityManagerRun(app);
            for (Class<?> c : new Class<?>[] {ReportActivity.class, SayHelloActvity.class, ChatActivity.class})
                ReflectionHelpers.setStaticField(c, "currentInstance", null); // screens the page listener serves before the first tab
            login(register("AdViewer"), "secret1");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // FirstActivity.instance gives the banner tab that MainActivity's tab host created.
            FirstActivity tab = FirstActivity.instance;
            waitFor(() -> tab.bannerItems.size() == 2);
            tab.bannerPager.setCurrentItem(1); // the second ad
            // The first viewer leaves the pager on the second ad and then logs out.
            main.logout();

            login(register("NextViewer"), "secret1");
            MainActivity nextMain = Robolectric.buildActivity(MainActivity.class).setup().get();
            FirstActivity next = FirstActivity.instance;
            waitFor(() -> next.bannerItems.size() == 2);
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) // a tap on the shown ad
                next.bannerPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
            Intent open = shadowOf(app).getNextStartedActivity();
            // Other activities may be started along the way, so the queue is read until a
            // WebViewActivity appears.
            while (!open.getComponent().getClassName().equals(WebViewActivity.class.getName()))
                open = shadowOf(app).getNextStartedActivity();
            // The new viewer's pager shows the first ad, so the tap must open the first page and
            // not the one the previous viewer left selected.
            assertEquals("http://www.chatserver.example:8088/www/ad.html?first", open.getStringExtra("webUrl"));
            nextMain.logout(); // no IM session left to the next test
        });
    }
    @Test
    public void tappingTheOwnVoiceTopicOnTheMeScreenAnimatesItsIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.initImageLoader(app);
        // The topic's title is JSON naming a voice recording with fileId 88 and a time of 3
        // seconds.
        postTopic(register("VoiceTopic", R.id.female), "{\"type\":\"record\",\"fileId\":\"88\",\"time\":\"3\"}");
        new File(AppUtils.getSoundCacheDir(), "soundMessage88.spx").createNewFile(); // its voice, downloaded before
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        me.refreshOwnInfo(); // as the service that hears of a change does
        // The voice row shows the topic's time, 3 followed by two quotes, once the profile has
        // loaded.
        waitFor(() -> "3''".equals(((TextView) me.findViewById(R.id.recordTimeView)).getText().toString())); // its voice row
        View record = me.findViewById(R.id.recordLayout);
        record.performClick();
        // A tap on the voice row must start the icon's frame animation.
        assertTrue(((AnimationDrawable) record.findViewById(R.id.voiceIcon).getBackground()).isRunning());
    }

    @Test
    public void aDetailsCountsGoBackToTheTappedRowOfTheOwnFeelingsAndOfTheMainFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.initImageLoader(app);
        login(register("TwoFeels"), "secret1");
        for (String text : new String[] {"first", "second"}) {
            SendMindActivity send = Robolectric.buildActivity(SendMindActivity.class).setup().get();
            ((EditText) send.findViewById(R.id.et_sendmessage)).setText(text);
            send.publish(null);
            waitFor(send::isFinishing);
        }
        MyMindListActivity mine = Robolectric.buildActivity(MyMindListActivity.class,
                new Intent().putExtra("isMyMind", "isMyMind")).setup().get();
        waitFor(() -> mine.adapter.getCount() == 2);
        View first = mine.adapter.getView(0, null, null), second = mine.adapter.getView(1, null, null); // both shown
        first.findViewById(R.id.container).performClick();
        commentAndGoBack(shadowOf(mine).getNextStartedActivity(), mine);
        // The title text is two spaces and the count. Only the tapped row changes, 0 to 1, while
        // the other stays at 0.
        assertEquals("  1", ((TextView) first.findViewById(R.id.title_container)).getText().toString());
        assertEquals("  0", ((TextView) second.findViewById(R.id.title_container)).getText().toString());

        Start.letLocalActivityManagerRun(app);
        for (Class<?> c : new Class<?>[] {ReportActivity.class, SayHelloActvity.class, ChatActivity.class})
            ReflectionHelpers.setStaticField(c, "currentInstance", null); // screens the page listener serves before the first tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirstActivity tab = FirstActivity.instance;
        shadowOf(tab).setParent(main); // a device's tab host, unlike Robolectric's, hands its children their parent
        waitFor(() -> tab.feedAdapter.getCount() >= 2);
        View top = tab.feedAdapter.getView(0, null, null), below = tab.feedAdapter.getView(1, null, null);
        // The lower row's count is saved before the tap so it can be shown unchanged afterwards.
        String belowCount = ((TextView) below.findViewById(R.id.comment_count)).getText().toString();
        top.findViewById(R.id.container).performClick();
        Intent result = commentAndGoBack(shadowOf(main).getNextStartedActivity(), main);
        // The tapped row must show the commentCount extra from the detail's result, with the same
        // two-space prefix.
        assertEquals("  " + result.getStringExtra("commentCount"), ((TextView) top.findViewById(R.id.comment_count)).getText().toString());
        assertEquals(belowCount, ((TextView) below.findViewById(R.id.comment_count)).getText().toString());
        main.logout(); // no IM session left to the next test
    }

    /** Comments on the detail that the tap opened, and goes back to the screen that opened it with its counts. */
    private static Intent commentAndGoBack(Intent open, android.app.Activity opener) throws Exception {
        MindDetailActivity detail = Robolectric.buildActivity(MindDetailActivity.class, open).setup().get();
        // The detail screen shows the comment count it was opened with in contentText.
        int listed = Integer.parseInt(detail.contentText.getText().toString()); // the row's count
        detail.commentInput.setText("counted");
        detail.findViewById(R.id.btn_send_comment).performClick();
        // The wait ends when the reloaded detail's total is one more than the count read above.
        waitFor(() -> detail.totalCommentCount == listed + 1); // the detail, loaded again
        // The back key is sent with a null event so the detail sets its result the way it does on
        // a real back press.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The detail's result is delivered to the screen that opened it, as onActivityResult would
        // be on a device.
        shadowOf(opener).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        return shadowOf(detail).getResultIntent();
    }

    @Test
    public void pagedTopicListsShowNoTopicTwiceAfterAReloadOrAReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.initImageLoader(app);
        String author = register("ManyTopics");
        // 26 topics fill one page of 25 and one topic more.
        for (int i = 0; i < 26; i++) { // one page of 25 and one more, a second older
            postTopic(author, "{\"type\":\"text\",\"msg\":\"topic " + i + "\"}");
            // A pause after the first topic makes it a second older than the other 25.
            if (i == 0) Thread.sleep(1100);
        }
        ActivityController<OtherFileShowListActivity> shows = Robolectric.buildActivity(OtherFileShowListActivity.class,
                new Intent().putExtra("targetUserId", author)).setup();
        List<?> own = shows.get().topics;
        waitFor(() -> own.size() == 25);
        // Loading more adds the 26th topic to the same list.
        shows.get().onLoadMore();
        waitFor(() -> own.size() == 26);
        // Pausing and resuming acts like returning from a topic, which reloads the list.
        shows.pause().resume(); // back from a topic
        waitFor(() -> own.size() != 26);
        // After the reload, the list must hold 25 different topics.
        assertEquals(25, distinctTopics(own));

        login(register("TopicRdr"), "secret1");
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
        // This screen loads 15 topics per page.
        waitFor(() -> topics.topicAdapter != null && topics.topicAdapter.getCount() == 15);
        topics.onLoadMore();
        waitFor(() -> topics.topicAdapter.getCount() > 15);
        TopicAdapter paged = topics.topicAdapter;
        int pagedRows = paged.getCount();
        topics.onClickedReload(null);
        // The wait ends once the reload has either replaced the adapter or changed its row count.
        waitFor(() -> topics.topicAdapter != paged || topics.topicAdapter.getCount() != pagedRows);
        // The reloaded list must contain no name twice.
        assertEquals(topics.topicList.size(), distinctTopics(topics.topicList));
    }

    /** Posts a topic as the publish screen does. */
    private static void postTopic(String userId, String title) throws Exception {
        Bundle topic = new Bundle();
        topic.putString("userId", userId);
        // The token comes from Session, as for the signed-in user.
        topic.putString("token", Session.getToken(RuntimeEnvironment.getApplication()));
        topic.putString("topicTitle", title);
        boolean[] posted = new boolean[1];
        // Only onSuccess is overridden, so the wait below ends only when the post succeeds.
        RequestHelper.request("https://www.chat-server.example/flashchat/1.3/postTopic", topic, false, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                posted[0] = true;
            }
        });
        waitFor(() -> posted[0]);
    }

    private static int distinctTopics(List<?> topics) {
        HashSet<String> ids = new HashSet<>();
        // The topic name serves as the topic's identity, so duplicates are counted by name.
        for (Object topic : topics) ids.add(((Commodity) topic).getName());
        return ids.size();
    }

    @Test
    public void theGuestScreensTopicTabShowsNewRepliesAfterNoneAndGoesWithIt() {
        Start.letLocalActivityManagerRun(RuntimeEnvironment.getApplication());
        // lastSoundCount is static, so it is set to 0 before the guest screen first reads it.
        GetModifyInfoService.lastSoundCount = 0;
        ActivityController<ForgedMainActivity> guest = Robolectric.buildActivity(ForgedMainActivity.class).setup();
        // The topic tab is fetched from the guest screen's local activity manager by its id.
        TopicActivity tab = (TopicActivity) guest.get().activityManager.getActivity("TopicActivity");
        // With no new replies the tab's static badge is invisible.
        assertEquals(View.INVISIBLE, TopicActivity.unreadBadgeView.getVisibility());
        GetModifyInfoService.lastSoundCount = 2; // replies came meanwhile
        try {
            // Resuming the guest screen makes it read the count again, so the badge must now be
            // visible.
            guest.pause().resume();
            assertEquals(View.VISIBLE, TopicActivity.unreadBadgeView.getVisibility());
        } finally {
            // The static count is reset even if the assert fails, so it cannot leak into other
            // tests.
            GetModifyInfoService.lastSoundCount = 0;
        }
        guest.pause().stop().destroy();
        // Destroying the guest screen must also destroy the topic tab it hosts.
        assertTrue(tab.isDestroyed());
    }
}
