package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.widget.EditText;

import com.cx.ralrilia.data.GangDynamicDao;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.GangDynamic;
import com.cx.ralrilia.model.Setting;
import com.cx.ralrilia.service.IMChatService;
import com.cx.ralrilia.util.AppUtils;

import java.util.Collections;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Groups through the screens: A creates one, B applies, A approves from the group events and B is a member; in the
 * group chat screen a member sees the owner's message and the owner gets the member's.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The logged-in user creates a group (description and finish screens); the enter button opens its detail. */
    private static FactionDeatilActivity createGroup() throws Exception {
        CGangDesActivity des = Robolectric.buildActivity(CGangDesActivity.class, new Intent()
                .putExtra("GangName", "帮派").putExtra("ClassifyId", "2")).setup().get();
        ((EditText) des.findViewById(R.id.gang_intro_edittext)).setText("a group made through the screens");
        des.findViewById(R.id.textview_create).performClick();
        CGangFinishActivity finish = next(des, CGangFinishActivity.class);
        finish.findViewById(R.id.gang_enter_button).performClick();
        FactionDeatilActivity detail = next(finish, FactionDeatilActivity.class);
        waitFor(() -> detail.groupInfo != null);
        return detail;
    }

    @Test(timeout = 120000)
    public void applicationReachesTheOwnerWhoApprovesIt() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication()); // as the main screen does
        XmppManager a = XmppChatTest.registerAndLogIn("pass-a", "owner-a");
        int groupId = createGroup().groupId;
        Robolectric.buildService(IMChatService.class).create().startCommand(0, 1); // joins A's rooms and listens for group events
        waitFor(() -> IMChatService.chatsByJid.containsKey(groupId + "@muc.im.chat.example"));

        XmppChatTest.registerAndLogIn("pass-b", "member-b");
        Intent intent = new Intent().putExtra("GroupId", groupId);
        FactionDeatilActivity detail = Robolectric.buildActivity(FactionDeatilActivity.class, intent).setup().get();
        waitFor(() -> detail.groupInfo != null);
        detail.findViewById(R.id.bt_exit_hx).performClick(); // needs verification: the application screen
        ApplyJoinActivity apply = next(detail, ApplyJoinActivity.class);
        apply.reasonInput.setText("let me in");
        apply.findViewById(R.id.bt_comfirmapply).performClick();
        waitFor(apply::isFinishing);

        ReflectionHelpers.setStaticField(XmppManager.class, "instance", a); // the device's user is A again (one XMPP connection each)
        ReflectionHelpers.setStaticField(ContactsActivity.class, "instance", null); // no main screen (an earlier test's may be left)
        GangDynamicActivity events = Robolectric.buildActivity(GangDynamicActivity.class).setup().get();
        assertEquals(1, events.items.size());
        GangDynamic application = (GangDynamic) events.items.get(0);
        assertEquals("let me in", application.getDynamicReason());
        events.adapter.getView(0, null, null).findViewById(R.id.btn_accept).performClick();
        waitFor(() -> GangDynamicDao.getInstance(events).loadDynamics().get(0).getType() == 5); // accepted

        FactionDeatilActivity member = Robolectric.buildActivity(FactionDeatilActivity.class, intent).setup().get();
        waitFor(() -> member.groupInfo != null);
        assertEquals(1, member.groupRole);
    }

    @Test(timeout = 120000)
    public void memberAndOwnerSeeEachOthersMessagesInTheGroupChat() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication());
        XMPPConnection a = XmppChatTest.registerAndLogIn("pass-a", "owner-a").getConnection();
        FactionDeatilActivity created = createGroup();
        String room = created.groupId + "@muc.im.chat.example";
        created.findViewById(R.id.manager_lay).performClick();
        next(created, FactionManage.class).findViewById(R.id.re_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.localphoto).performClick(); // no verification
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        XmppChatTest.registerAndLogIn("pass-b", "member-b"); // the device is B's from here on
        String b = Session.getInstance().getCurrentUserId(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("GroupId", created.groupId);
        FactionDeatilActivity detail = Robolectric.buildActivity(FactionDeatilActivity.class, intent).setup().get();
        waitFor(() -> detail.groupInfo != null);
        detail.findViewById(R.id.bt_exit_hx).performClick(); // joins
        waitFor(detail::isFinishing);
        FactionDeatilActivity member = Robolectric.buildActivity(FactionDeatilActivity.class, intent).setup().get();
        waitFor(() -> member.groupInfo != null);
        Object joined = IMChatService.groupInfoByJid.get(room); // put there by the join
        XmppManager.getInstance().getConnection().disconnect(); // B starts the app again: the main screen logs in to IM
        XmppManager.reset();
        Start.letLocalActivityManagerRun(RuntimeEnvironment.getApplication());
        PausedExecutorService network = new PausedExecutorService(); // and the IM login answers late:
        ShadowPausedAsyncTask.overrideExecutor(network);
        Robolectric.buildActivity(MainActivity.class).setup();
        Start.startServices(); // the services that listen for group messages and join B's rooms
        Thread.sleep(1000); // what they asked the backend for answers meanwhile
        ShadowLooper.idleMainLooper();
        network.runAll();
        waitFor(() -> { Start.startServices(); return IMChatService.groupInfoByJid.get(room) != null && IMChatService.groupInfoByJid.get(room) != joined; });
        member.findViewById(R.id.bt_exit_hx).performClick(); // a member enters the chat
        MulChatActivity chat = next(member, MulChatActivity.class);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = chat.getComponentName(); // the host's part: the chat screen is in front
        shadowOf(chat.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));

        MultiUserChat owner = new MultiUserChat(a, room); // A, on another device
        owner.join(StringUtils.parseName(a.getUser()));
        Message hi = new Message(room, Message.Type.groupchat);
        hi.setBody(AppUtils.buildTextMessage("hi b"));
        hi.setProperty("nickname", "owner-a");
        hi.setProperty("anonymous", "0");
        hi.setProperty("level", "0");
        owner.sendMessage(hi);
        waitFor(() -> chat.messages.size() == 1);
        assertEquals(hi.getBody(), ((Setting) chat.messages.get(0)).getLabel());

        chat.inputEdit.setText("hi a");
        chat.findViewById(R.id.chat_button_at).performClick();
        Message got;
        do got = owner.nextMessage(20000); while (got != null && !String.valueOf(got.getBody()).contains("hi a"));
        assertEquals(room + "/" + b, got.getFrom());
    }
}
