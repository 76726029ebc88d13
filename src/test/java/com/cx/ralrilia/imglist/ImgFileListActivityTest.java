/*
 * Runs the image picker against a fake media provider that holds two picture paths. The picker
 * starts with flag 2. The test taps items in the grid and then the OK button, and checks for
 * RESULT_OK with the chosen paths under the files extra.
 */
package com.cx.ralrilia.imglist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;
import com.ralrilia.chat.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImgFileListActivityTest {

    /** The device's pictures, as MediaStore serves them. */
    public static class Pictures extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Every query, whatever its uri or selection, gets the same two rows in the caller's
         * projection. A MatrixCursor row must match the column count, so the projection must have
         * exactly one column.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { "/sdcard/DCIM/a.jpg" });
            cursor.addRow(new Object[] { "/sdcard/DCIM/b.jpg" });
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void picksPicturesAndReturnsTheirPathsAsFiles() {
        // media is MediaStore's authority, so the picker's image queries reach this provider.
        Robolectric.setupContentProvider(Pictures.class, "media");
        // The intent the post screens send (OpenImageListClickListener, SendMindPickImageListener)
        Intent intent = new Intent().putExtra("flag", "2");
        ImgFileListActivity picker = Robolectric.buildActivity(ImgFileListActivity.class, intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.imgs_grid);
        assertEquals(2, grid.getAdapter().getCount());

        // Tapping b, then a, then a again leaves only b selected, so the result list holds just
        // b's path.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 0, 0); // a second tap unselects
        picker.findViewById(R.id.imgs_ok).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"),
                shadow.getResultIntent().getExtras().getStringArrayList("files"));
    }
}
