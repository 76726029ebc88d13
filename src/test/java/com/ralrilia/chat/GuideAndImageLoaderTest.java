/*
 * Runs the guide pager and the image loader under Robolectric. The guide test turns the five pages
 * one at a time and idles the main looper after each turn, so the adapter adds and removes pages
 * around the current one. The image test writes a small PNG to the cache directory and displays it
 * through the loader that MainActivity initialises. It then polls until the decoded bitmap lands
 * in the ImageView.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The libraries the app's screens lean on: support-v4's pager and Universal Image Loader. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndImageLoaderTest {

    /** The guide turns page by page; GuidePagerAdapter adds the pages near the current one and removes the rest. */
    @Test
    public void guideTurnsItsPages() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
        assertEquals(5, pager.getAdapter().getCount());
        assertNull(pager.findViewById(R.id.finish_button)); // the last page is not added yet
        // The test turns one page at a time from 1 to 4, so every page passes through the current
        // position.
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page);
            // Idling lets the pager finish the page change and run the adapter's add and remove
            // calls before the check.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(2, pager.getChildCount()); // the last page and the one before it
        // Reaching the last page adds the finish button, and that button has a click handler.
        assertTrue(pager.findViewById(R.id.finish_button).hasOnClickListeners());
    }

    /** An image file shown in an ImageView through the image loader as MainActivity sets it up. */
    @Test
    public void imageLoaderShowsALocalFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "picture.png");
        // The host JVM's ImageIO writes a 6 by 4 PNG, so the expected size is known in advance.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        MainActivity.initImageLoader(app);
        ImageView view = new ImageView(app);
        ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), view);
        // The loop allows at most 100 rounds of about 120 ms each, and it stops as soon as a
        // BitmapDrawable is set.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20); // the loader decodes on its own threads
        }
        // If the image never loaded, this line throws and the test fails.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The shown bitmap keeps the file's 6 by 4 size.
        assertEquals(6, shown.getWidth());
        assertEquals(4, shown.getHeight());
    }
}
