package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.ralrilia.database.DatabaseHelper;
import com.cx.ralrilia.data.ChatMessageDao;
import com.cx.ralrilia.data.GangDynamicDao;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.AdminUser;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.model.FactionChild;
import com.cx.ralrilia.model.GangDynamic;
import com.cx.ralrilia.model.Setting;
import com.cx.ralrilia.service.IMChatService;
import com.cx.ralrilia.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Groups through the screens: A creates one, B applies, A approves from the group events and B is a member; the
 * owner opens a group to all and it stays in its type's list; in the group chat screens of a member and of the owner
 * each sees and draws the other's messages and their own; the owner kicks members from the member list; a second
 * create is refused after a new login whose IM login answers after the group list.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Before
    public void freshProcess() {
        BackendTest.resetStatics();
    }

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

        SharedPreferences device = RuntimeEnvironment.getApplication().getSharedPreferences("eim_login_set", 0);
        String deviceUser = device.getString("userId", null);
        XmppChatTest.registerAndLogIn("pass-b", "member-b"); // B applies from another device:
        device.edit().putString("userId", deviceUser).commit(); // this device's database stays A's
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), DatabaseHelper.getUserDbKey(RuntimeEnvironment.getApplication()));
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

        FactionDeatilActivity[] member = new FactionDeatilActivity[1];
        waitFor(() -> { // the room tells the backend of its new member on its own time: the screen is opened again until then
            if (member[0] == null || member[0].groupInfo != null && member[0].groupRole != 1)
                member[0] = Robolectric.buildActivity(FactionDeatilActivity.class, intent).setup().get();
            return member[0].groupInfo != null && member[0].groupRole == 1;
        });
    }

    /** The owner opens the group to all from its settings; the group stays in its type's list. */
    private static void openToAll(FactionDeatilActivity created) throws Exception {
        created.findViewById(R.id.manager_lay).performClick();
        next(created, FactionManage.class).findViewById(R.id.re_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.localphoto).performClick(); // no verification
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        WomeanFactionListActivity list = Robolectric.buildActivity(WomeanFactionListActivity.class,
                new Intent().putExtra("typeChild", new FactionChild(2, "sub-type 2", 0))).setup().get();
        waitFor(() -> list.dataList != null);
        assertEquals(created.groupId, ((ChatRoom) list.dataList.get(0)).getId()); // the newest group of type 2
    }

    /** The logged-in user joins an open group from its detail screen. */
    private static void join(Intent group) throws Exception {
        FactionDeatilActivity detail = Robolectric.buildActivity(FactionDeatilActivity.class, group).setup().get();
        waitFor(() -> detail.groupInfo != null);
        detail.findViewById(R.id.bt_exit_hx).performClick();
        waitFor(detail::isFinishing);
    }

    private static ServiceController<IMChatService> service;

    /** The device's user is the one whose connection this is (a fresh process: own database, no rooms yet). */
    private static void useDevice(XmppManager user, String id, String password) throws Exception {
        if (service != null) service.destroy(); // the previous user's service stops listening to that user's connection
        service = null;
        XmppManager.reset(); // the login's logout leaves the other device's connection open
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started so far: login waits for the main screen its own answer starts
        }
        BackendTest.login(id, password);
        waitFor(() -> id.equals(Session.getInstance().getCurrentUserId(RuntimeEnvironment.getApplication())));
        ReflectionHelpers.setStaticField(XmppManager.class, "instance", user);
        ChatMessageDao.instance = null; // a new one opens the user's database, for all the DAOs that share its helper
        ChatMessageDao.getInstance(RuntimeEnvironment.getApplication());
        IMChatService.chatsByJid.clear();
        IMChatService.groupInfoByJid.clear();
        NewConversationActivity.instance = null; // no conversation tab (an earlier test's may be left)
    }

    /** The member enters the group chat from the group's detail screen, once the IM service has joined its rooms. */
    private static MulChatActivity openChat(Intent group, String room) throws Exception {
        service = Robolectric.buildService(IMChatService.class).create().startCommand(0, 1);
        waitFor(() -> IMChatService.groupInfoByJid.containsKey(room));
        FactionDeatilActivity member = Robolectric.buildActivity(FactionDeatilActivity.class, group).setup().get();
        waitFor(() -> member.groupInfo != null);
        member.findViewById(R.id.bt_exit_hx).performClick();
        MulChatActivity chat = next(member, MulChatActivity.class);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = chat.getComponentName(); // the host's part: the chat screen is in front
        shadowOf(chat.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        return chat;
    }

    /** The other user, on another device, and the device's user each send two messages; the chat draws all four. */
    private static void exchange(MulChatActivity chat, XMPPConnection other, String room, String mine, String theirs)
            throws Exception {
        MultiUserChat muc = new MultiUserChat(other, room);
        muc.join(StringUtils.parseName(other.getUser()));
        // read on the connection: Smack hands a room's messages to the newest MultiUserChat of that room on a connection,
        // until an older one (the app's, left on this connection) is finalized by a GC and takes the room away from it
        PacketCollector inbox = other.createPacketCollector(new AndFilter(new MessageTypeFilter(Message.Type.groupchat),
                new FromMatchesFilter(room)));
        for (int i = 1; i <= 2; i++) {
            Message m = new Message(room, Message.Type.groupchat);
            m.setBody(AppUtils.buildTextMessage(theirs + i));
            m.setProperty("nickname", theirs);
            m.setProperty("anonymous", "0");
            m.setProperty("level", "0");
            muc.sendMessage(m);
            String text = theirs + i;
            waitFor(() -> !chat.messages.isEmpty()
                    && ((Setting) chat.messages.get(chat.messages.size() - 1)).getLabel().contains(text));
        }
        for (int i = 1; i <= 2; i++) {
            chat.inputEdit.setText(mine + i);
            chat.findViewById(R.id.chat_button_at).performClick();
        }
        List<String> got = new ArrayList<>(); // each send has its own thread: either may arrive first
        for (Message m; got.size() < 2 && (m = (Message) inbox.nextResult(5000)) != null; ) {
            for (int i = 1; i <= 2; i++) {
                if (String.valueOf(m.getBody()).contains(mine + i)) {
                    assertEquals(room + "/" + Session.getInstance().getCurrentUserId(chat), m.getFrom());
                    got.add(mine + i);
                }
            }
        }
        inbox.cancel();
        assertEquals(2, got.size());
        List<String> last4 = List.of("in " + theirs + 1, "in " + theirs + 2, "out " + mine + 1, "out " + mine + 2);
        waitFor(() -> { // below the rows of what the room sent before, if any
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < chat.messageListView.getChildCount(); i++) {
                View row = chat.messageListView.getChildAt(i);
                TextView text = row.findViewById(R.id.formclient_row_msg); // none in the list's header
                if (text != null) rows.add((row.findViewById(R.id.iv_new_notify) != null ? "in " : "out ") + text.getText());
            }
            return rows.size() >= 4 && rows.subList(rows.size() - 4, rows.size()).equals(last4);
        });
        View last = chat.messageListView.getChildAt(chat.messageListView.getChildCount() - 1);
        assertTrue(last.findViewById(R.id.from_head).getHeight() > 0); // the avatar opens the profile
    }

    @Test(timeout = 180000)
    @Config(qualifiers = "h3000dp") // room for the four rows below the screen's other controls
    public void memberAndOwnerExchangeMessagesAndBothChatsDrawThem() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication());
        XmppManager a = XmppChatTest.registerAndLogIn("pass-a", "owner-a");
        String aId = Session.getInstance().getCurrentUserId(RuntimeEnvironment.getApplication());
        FactionDeatilActivity created = createGroup();
        String room = created.groupId + "@muc.im.chat.example";
        openToAll(created);
        Intent group = new Intent().putExtra("GroupId", created.groupId);

        XmppManager b = XmppChatTest.registerAndLogIn("pass-b", "member-b"); // the device is B's
        String bId = Session.getInstance().getCurrentUserId(RuntimeEnvironment.getApplication());
        useDevice(b, bId, "pass-b");
        join(group);
        exchange(openChat(group, room), a.getConnection(), room, "to a ", "to b ");

        useDevice(a, aId, "pass-a"); // the device is A's again, B on another device
        exchange(openChat(group, room), b.getConnection(), room, "again to b ", "again to a ");
    }

    @Test(timeout = 180000)
    public void ownerKicksTwoMembersFromTheMemberList() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication());
        XmppManager a = XmppChatTest.registerAndLogIn("pass-a", "owner-a");
        String aId = Session.getInstance().getCurrentUserId(RuntimeEnvironment.getApplication());
        FactionDeatilActivity created = createGroup();
        openToAll(created);
        Intent group = new Intent().putExtra("GroupId", created.groupId);
        List<String> kicked = new ArrayList<>();
        for (String name : new String[] {"member-c", "member-e"}) {
            XmppChatTest.registerAndLogIn("pass-m", name);
            kicked.add(Session.getInstance().getCurrentUserId(RuntimeEnvironment.getApplication()));
            join(group);
        }

        useDevice(a, aId, "pass-a");
        FactionDeatilActivity detail = Robolectric.buildActivity(FactionDeatilActivity.class, group).setup().get();
        waitFor(() -> detail.groupInfo != null);
        assertEquals(3, detail.groupRole); // the owner
        detail.findViewById(R.id.manage_lay).performClick();
        FactionMemberManager members = next(detail, FactionMemberManager.class);
        waitFor(() -> userIds(members).containsAll(kicked));
        members.findViewById(R.id.btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.group_member_del).performClick(); // delete mode
        for (String id : kicked) {
            int row = 0;
            while (!id.equals(((AdminUser) members.displayedMembers.get(row)).getUserId())) row++;
            View del = members.memberAdapter.getView(row, null, members.memberList).findViewById(R.id.ivDel);
            assertEquals(View.VISIBLE, del.getVisibility());
            ShadowToast.reset();
            del.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_actionsheet_positivelayout).performClick();
            waitFor(() -> "踢人成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        detail.findViewById(R.id.manage_lay).performClick(); // the list again, from the server
        FactionMemberManager after = next(detail, FactionMemberManager.class);
        waitFor(() -> userIds(after).equals(List.of(aId)));
    }

    private static List<String> userIds(FactionMemberManager screen) {
        List<String> ids = new ArrayList<>();
        for (Object member : screen.displayedMembers) {
            if (((AdminUser) member).getUserId() != null) ids.add(((AdminUser) member).getUserId()); // not the titles
        }
        return ids;
    }

    @Test(timeout = 120000)
    public void aSecondGroupIsRefusedAfterANewLoginToo() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication());
        XmppManager a = XmppChatTest.registerAndLogIn("pass-a", "owner-a");
        String aId = Session.getInstance().getCurrentUserId(RuntimeEnvironment.getApplication());
        String room = createGroup().groupId + "@muc.im.chat.example";
        useDevice(a, aId, "pass-a"); // a new login: the IM service loads the user's rooms with the user's role
        a.getConnection().disconnect(); // the main screen logs in to IM
        XmppManager.reset();
        Start.letLocalActivityManagerRun(RuntimeEnvironment.getApplication());
        PausedExecutorService network = new PausedExecutorService(); // and the IM login answers late:
        ShadowPausedAsyncTask.overrideExecutor(network);
        Robolectric.buildActivity(MainActivity.class).setup();
        Start.startServices(); // the services that join the user's rooms
        Thread.sleep(1000); // what they asked the backend for answers meanwhile
        ShadowLooper.idleMainLooper();
        network.runAll();
        waitFor(() -> { Start.startServices(); return IMChatService.groupInfoByJid.size() == 1; });
        assertTrue(((MultiUserChat) IMChatService.chatsByJid.get(room)).isJoined()); // the room to send to
        WomeanFactionListActivity list = Robolectric.buildActivity(WomeanFactionListActivity.class,
                new Intent().putExtra("typeChild", new FactionChild(2, "sub-type 2", 0))).setup().get();
        list.findViewById(R.id.createMyGroup).performClick();
        assertEquals("超过房间创建上限", ShadowToast.getTextOfLatestToast());
    }
}
