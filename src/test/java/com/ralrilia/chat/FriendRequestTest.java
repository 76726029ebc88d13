package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.login;
import static com.ralrilia.chat.BackendTest.register;
import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A friend request through the screens: B asks, A sees it pending, accepts, sees it added, deletes it; B sees A as friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @Before
    public void freshProcess() {
        BackendTest.resetStatics();
    }

    @Test
    public void requestReadsPendingThenAddedAndBothAreFriends() throws Exception {
        String a = register("Receiver");
        String b = register("Requester");
        login(b, "secret1");
        SayHelloNewActivity hello = Robolectric.buildActivity(SayHelloNewActivity.class,
                new Intent().putExtra("targetUserId", a)).setup().get();
        ((EditText) hello.findViewById(R.id.contentInput)).setText("hello, add me");
        hello.findViewById(R.id.sendButton).performClick();
        waitFor(hello::isFinishing);

        login(a, "secret1");
        View row = requestRow("查看");
        row.findViewById(R.id.newfriend_item).performClick(); // opens the requester, as the list does
        Intent open = shadowOf(NewFriendListActivity.getInstance()).getNextStartedActivityForResult().intent;
        OtherFileSimpleActivity asker = Robolectric.buildActivity(OtherFileSimpleActivity.class, open).setup().get();
        waitFor(() -> "添加到朋友录".equals(asker.sendButton.getText().toString())); // pending: the accept button
        asker.sendButton.performClick();
        waitFor(() -> "发送消息".equals(asker.sendButton.getText().toString()));

        requestRow("已添加").findViewById(R.id.newfriend_item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.del_request_ok).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        NewFriendListActivity after = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
        waitFor(() -> after.loadedRequests != null);
        assertEquals(0, after.adapter.getCount());

        login(b, "secret1");
        OtherFileActivity profile = Robolectric.buildActivity(OtherFileActivity.class,
                new Intent().putExtra("targetUserId", a)).setup().get();
        TextView status = profile.findViewById(R.id.friend_status_textview);
        waitFor(() -> profile.getString(R.string.is_friend).equals(status.getText().toString()));
    }

    /** The one request of A's new friends list, as the list shows it, with its state label. */
    private static View requestRow(String state) throws Exception {
        NewFriendListActivity list = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
        waitFor(() -> list.loadedRequests != null);
        assertEquals(1, list.adapter.getCount());
        View row = list.adapter.getView(0, null, null);
        assertEquals(state, ((TextView) row.findViewById(R.id.newfriend_state)).getText().toString());
        return row;
    }
}
