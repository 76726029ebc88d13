/*
 * Checks XListView's pull-down refresh and pull-up load-more on a list taken from an inflated
 * layout. Two counters record the listener calls; pull replays a single drag of down, move and up,
 * letting simulated time run so the header or footer lays out and springs back. The sequence shows
 * that load-more fires once per stopLoadMore and not at all after setPullLoadEnable(false).
 */
package com.cx.ralrilia.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import com.ralrilia.chat.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {
    private int refreshes;
    private int loads;

    @Test
    public void pullingDownRefreshesAndPullingUpLoadsMoreOnceUntilStopped() {
        // A resumed activity supplies the Context and later hosts the list as its content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As in ComplaintsActivity: the list from its layout, a listener, then load-more enabled.
        XListView list = (XListView) LayoutInflater.from(activity)
                .inflate(R.layout.activity_my_complaints, null).findViewById(R.id.report_history_listview);
        ((ViewGroup) list.getParent()).removeView(list);
        list.setXListViewListener(new XListViewListener() {
            public void onRefresh() {
                refreshes++;
            }

            public void onLoadMore() {
                loads++;
            }
        }, 40);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "a", "b" }));
        // Enabled after the adapter is set, as on the screen; without it upward pulls do nothing,
        // which the end of the test checks.
        list.setPullLoadEnable(true);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // A 300 px downward drag requests a refresh.
        pull(list, 100, 400);
        // A 300 px upward drag on a two-item list that fits on screen requests more items.
        pull(list, 400, 100);
        pull(list, 400, 100); // still loading: no second request
        assertEquals(1, refreshes);
        assertEquals(1, loads);
        // Clears the loading state so the next upward pull can load again.
        list.stopLoadMore();
        pull(list, 400, 100);
        assertEquals(2, loads);
        // Stopped again first, so the last pull is blocked only by load-more being disabled, not
        // by a pending load.
        list.stopLoadMore();
        list.setPullLoadEnable(false);
        pull(list, 400, 100);
        assertEquals(2, loads);
    }

    private static void pull(XListView list, float from, float to) {
        // A single MOVE jumps the whole distance at once.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // lays out the move
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the header or footer springs back
    }
}
