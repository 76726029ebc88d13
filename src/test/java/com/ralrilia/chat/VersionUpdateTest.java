/*
 * Runs the whole update path under Robolectric. A release.properties stub is installed, and the
 * test waits until the About activity's version text shows the upgrade prompt. Clicking the
 * upgrade row must open a dialog whose message is the stub's log line. Accepting it starts a
 * service, which the test builds and runs itself, because Robolectric only records started
 * services. The installer intent the service then starts must point at a file identical to
 * stubs/backend/www/chat.apk.
 */
package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import com.cx.ralrilia.service.UpdateAppServiCe;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** With a newer release in stubs/backend/release.properties, the About row offers it and the update downloads its file. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    @Test
    public void aboutRowOffersTheNewerReleaseAndTheServiceDownloadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendTest.withBackendData("release.properties", "versionCode=14\nlog=faster start\nfile=chat.apk\n", () -> {
            AboutRalriLiaActivity about = Robolectric.buildActivity(AboutRalriLiaActivity.class).setup().get();
            waitFor(() -> "有新版本，请升级".equals(about.versionTextView.getText().toString()));
            about.upgradeLayout.performClick();
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("faster start", shadowOf(offer).getMessage().toString());
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // A one-slot array lets the waitFor lambdas store the intent they find, since lambdas
            // can capture only effectively final locals.
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(app).getNextStartedService()) != null); // "立即更新" starts the download
            Robolectric.buildService(UpdateAppServiCe.class, next[0]).create().startCommand(0, 1);
            // Each poll takes one queued activity intent off the list, so any that are not
            // ACTION_VIEW are skipped until the installer appears.
            waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                    && Intent.ACTION_VIEW.equals(next[0].getAction())); // the installer, once the file is down
            // The installer intent's data URI path is the downloaded local file.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/www/chat.apk")),
                    Files.readAllBytes(Paths.get(next[0].getData().getPath())));
            assertNull(shadowOf(app).getNextStartedActivity()); // one installer screen, not two
        });
    }
}
