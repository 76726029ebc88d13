/*
 * Drives the friend-request flow and the phone-contacts invite screen through real activities
 * under Robolectric. It uses BackendTest's register, login and waitFor helpers against a backend
 * that keeps its state within a test. The first test switches the logged-in user. B sends a
 * greeting, A reads the single request row through requestRow, opens the requester, accepts and
 * deletes the request, and B then checks A's profile. Every step waits on a visible outcome, such
 * as a finishing screen, a button label or a toast, because the screens answer asynchronously.
 */
package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.login;
import static com.ralrilia.chat.BackendTest.register;
import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A friend request through the screens: B asks, A sees it pending with B's greeting, accepts, sees it added, deletes it;
 * B sees A as friend. The phone-contacts screen offers only mobile numbers to invite.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @Before
    public void freshProcess() {
        // Runs before every test so that state kept in statics by an earlier test does not carry
        // over into this one.
        BackendTest.resetStatics();
    }

    @Test
    public void requestReadsPendingThenAddedAndBothAreFriends() throws Exception {
        // Both accounts are created first and logged into with secret1, the password every login
        // in these tests uses.
        String a = register("Receiver");
        String b = register("Requester");
        login(b, "secret1");
        // The say-hello screen is addressed by the targetUserId extra, so B's request goes to A;
        // the greeting typed here is what requestRow later expects on A's row.
        SayHelloNewActivity hello = Robolectric.buildActivity(SayHelloNewActivity.class,
                new Intent().putExtra("targetUserId", a)).setup().get();
        ((EditText) hello.findViewById(R.id.contentInput)).setText("hello, add me");
        hello.findViewById(R.id.sendButton).performClick();
        // The screen finishes once the send is answered, so waiting on isFinishing puts the
        // request ahead of A's login.
        waitFor(hello::isFinishing);

        login(a, "secret1");
        // requestRow builds a fresh list and asserts exactly one row with this state label, so a
        // duplicate request would fail here.
        View row = requestRow("查看");
        row.findViewById(R.id.newfriend_item).performClick(); // opens the requester, as the list does
        // The click starts the requester's screen for a result from the list's current instance;
        // that intent is replayed into a built screen because Robolectric does not launch started
        // activities itself.
        Intent open = shadowOf(NewFriendListActivity.getInstance()).getNextStartedActivityForResult().intent;
        OtherFileSimpleActivity asker = Robolectric.buildActivity(OtherFileSimpleActivity.class, open).setup().get();
        waitFor(() -> "添加到朋友录".equals(asker.sendButton.getText().toString())); // pending: the accept button
        asker.sendButton.performClick();
        // The button's label switching to the send-message label is the test's sign that the
        // accept round trip has completed.
        waitFor(() -> "发送消息".equals(asker.sendButton.getText().toString()));

        // A second requestRow call rebuilds the list, so the state label is read again after the
        // accept; a long click on the row opens the delete dialog.
        requestRow("已添加").findViewById(R.id.newfriend_item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.del_request_ok).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new list screen shows that the deletion reached the backend, not just the old adapter;
        // a non-null loadedRequests marks its load as finished.
        NewFriendListActivity after = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
        waitFor(() -> after.loadedRequests != null);
        assertEquals(0, after.adapter.getCount());

        login(b, "secret1");
        OtherFileActivity profile = Robolectric.buildActivity(OtherFileActivity.class,
                new Intent().putExtra("targetUserId", a)).setup().get();
        TextView status = profile.findViewById(R.id.friend_status_textview);
        // The friendship outlives the deleted request entry: B still sees A shown with the
        // is_friend string.
        waitFor(() -> profile.getString(R.string.is_friend).equals(status.getText().toString()));
    }

    @Test
    public void phoneContactsOfferOnlyMobileNumbersToInvite() throws Exception {
        ContentProvider phoneBook = new ContentProvider() { // the phone's contacts and the SIM's: a short and a blank number
            @Override public boolean onCreate() { return true; }
            // Every query returns the same three rows, whatever its URI or selection;
            // MatrixCursor.addRow needs one value per column, so this works only for a four-column
            // projection.
            @Override public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(columns);
                for (String[] r : new String[][] {{"Short", "12"}, {"Blank", "   "}, {"Mobile", "138 0000 0000"}})
                    c.addRow(new Object[] {r[0], r[1], 0, 0});
                return c;
            }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        // One provider answers for both the contacts and the SIM authorities, so each number is
        // listed once per source.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", phoneBook);
        ShadowContentResolver.registerProviderInternal("icc", phoneBook);
        register("Inviter");
        AddMobleContactsActivity phone = Robolectric.buildActivity(AddMobleContactsActivity.class).setup().get();
        waitFor(() -> phone.adapter.getGroupCount() == 2); // on the upload's answer: registered ones, then those to invite
        List<String> offered = new ArrayList<>();
        // Group 1 is the invite group; each row is built without a convertView or parent, and its
        // subtitle holds the number as the screen formats it.
        for (int i = 0; i < phone.adapter.getChildrenCount(1); i++)
            offered.add(((TextView) phone.adapter.getChildView(1, i, false, null, null)
                    .findViewById(R.id.manage_friends_invite_contact_subtitle)).getText().toString());
        // "12" and the blank number are left out, and the spaces are removed from "138 0000 0000",
        // giving 13800000000 once from each source.
        assertEquals(List.of("13800000000", "13800000000"), offered); // from the phone and from the SIM
    }

    /** The one request of A's new friends list, as the list shows it, with its state label. */
    private static View requestRow(String state) throws Exception {
        NewFriendListActivity list = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
        waitFor(() -> list.loadedRequests != null);
        // One row in both the pending and the added state means the accept changes the request
        // rather than adding a second one.
        assertEquals(1, list.adapter.getCount());
        // getView with a null convertView inflates a detached row, which is enough to read its
        // labels without laying out the list.
        View row = list.adapter.getView(0, null, null);
        assertEquals(state, ((TextView) row.findViewById(R.id.newfriend_state)).getText().toString());
        assertEquals("hello, add me", ((TextView) row.findViewById(R.id.newfriend_content)).getText().toString()); // the greeting's text
        return row;
    }
}
