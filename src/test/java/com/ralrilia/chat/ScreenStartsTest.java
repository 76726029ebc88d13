/*
 * Taps the control on one screen that starts another, then builds the started screen from the
 * intent recorded by Robolectric. The open helper finds that intent, and each test then checks
 * what the new screen shows or passes on. The image loader is initialised before every test,
 * because some of these screens load images.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;
import com.cx.ralrilia.imglist.ImgFileListActivity;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Screens (among them the licence) opened from the screen that starts them, with the intent it sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStartsTest {

    /**
     * Runs before each test, so every screen finds the loader already set up.
     */
    @Before
    public void imageLoader() {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication()); // as MainActivity does before these screens
    }

    /**
     * Takes recorded intents in order and skips any aimed at other screens. It builds and sets up
     * the first one for the wanted class. getNextStartedActivity consumes each intent, so skipped
     * ones are gone, and an AssertionError is thrown when none match.
     */
    private static <T extends Activity> T open(Activity from, Class<T> to) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null)
            if (next.getComponent().getClassName().equals(to.getName()))
                return Robolectric.buildActivity(to, next).setup().get();
        throw new AssertionError(to.getSimpleName() + " was not started");
    }

    @Test
    public void settingsOpenAbout() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_about_ralrilia_layout).performClick();
        AboutRalriLiaActivity about = open(settings, AboutRalriLiaActivity.class);
        // The about screen shows version name "1.3".
        assertEquals("1.3", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
    }

    @Test
    public void contactsOpenAddFriendsWhichOpensPhoneContacts() {
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        contacts.findViewById(R.id.rl_addfri).performClick(); // the list header's add-friend row
        AddFriendsActivity add = open(contacts, AddFriendsActivity.class);
        // Only the first six characters are compared, which is the label before the user's number.
        assertEquals("我的星语号：", ((TextView) add.findViewById(R.id.my_no)).getText().toString().substring(0, 6));
        add.findViewById(R.id.rl_add_phone_friend).performClick();
        // Confirming in the popup is what starts the phone contacts screen.
        add.popupWindow.getContentView().findViewById(R.id.upload_contacts_ok).performClick();
        AddMobleContactsActivity phone = open(add, AddMobleContactsActivity.class);
        // The screen's adapter is attached to its expandable list.
        assertSame(phone.adapter, phone.expandableListView.getExpandableListAdapter());
    }

    @Test
    public void editMeOpensTheNicknameScreenWithItsBoxOnly() {
        MyInfoActivity me = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        me.findViewById(R.id.rl_nickname).performClick();
        MeModifyActivity modify = open(me, MeModifyActivity.class);
        // Opening from the nickname row hides every other edit box.
        for (int box : new int[] {R.id.modify_career, R.id.modify_city, R.id.modify_phone, R.id.modify_real_name,
                R.id.select_infomation}) {
            assertEquals(View.GONE, modify.findViewById(box).getVisibility());
        }
        assertEquals(View.VISIBLE, modify.findViewById(R.id.modify_nick_name).getVisibility());
    }

    @Test
    public void setAdminOpensAddAdminFromMemberWithTheGroup() {
        SetAdminActivity setAdmin = Robolectric.buildActivity(SetAdminActivity.class,
                new Intent().putExtra("groupId", 7)).setup().get();
        ListView list = (ListView) setAdmin.findViewById(R.id.lv_group);
        // The last adapter row is the footer. Its view is created fresh and must carry the click
        // handler that starts the picker.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the footer row
        AddAdminFromMember pick = open(setAdmin, AddAdminFromMember.class);
        // The group id 7 is passed through to the picker.
        assertEquals(7, pick.groupId);
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter wrapping
        // memberAdapter.
        assertSame(pick.memberAdapter, ((android.widget.HeaderViewListAdapter) pick.memberList.getAdapter())
                .getWrappedAdapter());
    }

    @Test
    public void publishOpensThePicturePicker() {
        PublishMnsActivity publish = Robolectric.buildActivity(PublishMnsActivity.class).setup().get();
        publish.findViewById(R.id.addPictureButton).performClick();
        publish.popupWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // peek leaves the intent in place, so open below can still consume it.
        ShadowActivity.IntentForResult pick = shadowOf(publish).peekNextStartedActivityForResult();
        // The picker is started for a result with request code 2000.
        assertEquals(2000, pick.requestCode);
        ImgFileListActivity picker = open(publish, ImgFileListActivity.class);
        assertNotNull(((GridView) picker.findViewById(R.id.imgs_grid)).getAdapter());
    }

    @Test
    public void registerOpensTheLicenceWhosePageIsInTheAssets() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.seazhan_host).performClick();
        RegLicenseActivity licence = open(register, RegLicenseActivity.class);
        // The WebView is looked up by a raw id, and the URL it last loaded is read back.
        String url = shadowOf((WebView) licence.findViewById(2131034544)).getLastLoadedUrl();
        assertEquals("file:///android_asset/licensing.html", url);
        // Stripping the asset URL prefix leaves the asset path, and try-with-resources closes the
        // stream.
        try (InputStream page = licence.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The page must contain "Terms of use" when decoded as UTF-8.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Terms of use"));
        }
    }
}
