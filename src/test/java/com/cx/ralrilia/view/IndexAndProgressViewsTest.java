/*
 * Tests three custom views on their own. RoundProgressBar, taken from an inflated layout, must
 * clamp progress into 0 to 100. SideBar, built in code, must report each letter under the finger
 * once per change and show its overlay only while touched. NoScrollGridView, measured under an
 * AT_MOST limit, must report the height of all its rows instead of the limit.
 */
package com.cx.ralrilia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import com.ralrilia.chat.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexAndProgressViewsTest {
    /**
     * A resumed activity used as the Context and for inflation; each test method gets a new
     * instance, so a new activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void roundProgressBarFromLayoutKeepsProgressWithinZeroAndMax() {
        // AlbumPagerAdapter: (int) (bytes / total * 100) is Integer.MAX_VALUE when total is 0.
        View page = LayoutInflater.from(activity).inflate(R.layout.activity_show_big_headimg, null);
        RoundProgressBar bar = (RoundProgressBar) page.findViewById(2131034585);
        bar.setProgress(40);
        assertEquals(40, bar.progress);
        // Out-of-range values are clamped, not stored: Integer.MAX_VALUE becomes 100 and -3
        // becomes 0.
        bar.setProgress(Integer.MAX_VALUE);
        assertEquals(100, bar.progress);
        bar.setProgress(-3);
        assertEquals(0, bar.progress);
    }

    @Test
    public void sideBarReportsEachNewLetterUnderTheFingerAndHidesTheOverlayOnRelease() {
        // Built in code: layout_contacts also holds an XListView, which waits on Session.
        SideBar sideBar = new SideBar(activity, null);
        final List<String> letters = new ArrayList<String>();
        sideBar.setOnLetterChangedListener(new SectionListener() {
            public void onSectionChanged(String text) {
                letters.add(text);
            }
        });
        TextView overlay = new TextView(activity);
        sideBar.setLetterView(overlay);
        // With 27 rows of 20 px, y = 30 and y = 35 both fall in row 1 (B), and y = 539 falls in
        // row 26 (#).
        sideBar.layout(0, 0, 20, 27 * 20); // one 20 px row per letter, A to Z then #
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 30));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Still on B, so the listener is not called again; it fires only when the letter changes,
        // which gives [B, #].
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 35));
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 27 * 20 - 1));
        // Lifting the finger hides the overlay but leaves the last letter as its text.
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 27 * 20 - 1));
        assertEquals("[B, #]", letters.toString());
        assertEquals("#", overlay.getText().toString());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @Test
    public void noScrollGridViewIsAsTallAsAllItsRowsInsideALimitedParent() {
        NoScrollGridView grid = new NoScrollGridView(activity, null);
        String[] items = new String[12];
        java.util.Arrays.fill(items, "x");
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        // An AT_MOST limit of 50 px is far below what 12 rows need; the grid is expected to exceed
        // it.
        grid.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
        // One row measured on its own at the same width gives the per-row height used in the
        // comparison.
        View row = grid.getAdapter().getView(0, null, grid);
        row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), 0);
        assertTrue(row.getMeasuredHeight() > 10);
        assertTrue(grid.getMeasuredHeight() >= 12 * row.getMeasuredHeight());
    }

    /**
     * Single-pointer event at x = 10; zero down and event times are enough for dispatch here.
     */
    private static MotionEvent event(int action, float y) {
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }
}
