package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.GangDynamic;
import com.cx.ralrilia.service.IMChatService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Groups through the screens: A creates one, B applies, A approves from the group events and B is a member. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The device's user switches back to one logged in earlier (one XMPP connection each). */
    private static void use(XmppManager user) throws Exception {
        Field f = XmppManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, user);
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
        Robolectric.buildService(IMChatService.class).create(); // joins A's rooms and listens for group events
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

        use(a);
        GangDynamicActivity events = Robolectric.buildActivity(GangDynamicActivity.class).setup().get();
        assertEquals(1, events.items.size());
        GangDynamic application = (GangDynamic) events.items.get(0);
        assertEquals("let me in", application.getDynamicReason());
        events.adapter.getView(0, null, null).findViewById(R.id.btn_accept).performClick();
        waitFor(() -> ((GangDynamic) events.items.get(0)).getType() == 5);

        FactionDeatilActivity member = Robolectric.buildActivity(FactionDeatilActivity.class, intent).setup().get();
        waitFor(() -> member.groupInfo != null);
        assertEquals(1, member.groupRole);
    }
}
