/*
 * Sends made-up touch sequences to three custom scrolling views and checks the result. MsgListView
 * should ask its listener for earlier messages once per pull while a refresh is pending.
 * PullToRefreshView should call onLoadMore once per upward pull past its footer until
 * onLoadComplete. AbScrollView should scroll no farther than the finger moved. show makes a view
 * the activity's content and runs the Looper so the view is laid out before any touch. pull
 * replays one gesture, giving the Looper time after each move and after the release.
 */
package com.cx.ralrilia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import com.ralrilia.chat.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullViewsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Activity and a calls
     * counter that starts at zero.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int calls;

    @Test
    public void msgListViewAsksForEarlierMessagesOncePerPullUntilRefreshCompletes() {
        View screen = LayoutInflater.from(activity).inflate(R.layout.activity_mul_chat, null);
        MsgListView list = (MsgListView) screen.findViewById(R.id.mulchat_list);
        ((ViewGroup) list.getParent()).removeView(list);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "a", "b" }));
        list.init(); // MulChatActivity calls init after setAdapter
        list.setMsgListListener(new MsgListListener() {
            public void scrollToBottomDelayed() {
                calls++;
            }
        });
        show(list);
        // Moving from 100 to 400 drags down by 300 pixels, which pulls the list's top edge.
        pull(list, 100, 400);
        pull(list, 100, 400); // still refreshing: no second request
        // The second pull started before onRefreshComplete, so the listener was called only for
        // the first.
        assertEquals(1, calls);
        list.onRefreshComplete();
        pull(list, 100, 400);
        assertEquals(2, calls);
    }

    @Test
    public void pullToRefreshViewLoadsMoreWhenPulledUpPastItsFooterUntilLoadCompletes() {
        PullToRefreshView view = new PullToRefreshView(activity, null);
        GridView grid = new GridView(activity);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "a", "b" }));
        // -1 is MATCH_PARENT for both width and height, so the grid fills the pull view.
        view.addView(grid, new ViewGroup.LayoutParams(-1, -1));
        view.onFinishInflate(); // as after inflating a layout that wraps the grid
        view.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore() {
                calls++;
            }
        });
        show(view);
        // From 400 to 350 the finger moves up only 50 pixels, which is not enough to trigger a
        // load.
        pull(view, 400, 380, 350); // a short pull springs back
        assertEquals(0, calls);
        assertEquals(0, view.getScrollY());
        // This pull moves up 300 pixels in total, 400 to 100, which is far enough to reveal the
        // footer and call onLoadMore.
        pull(view, 400, 380, 300, 100);
        pull(view, 400, 380, 300, 100); // loading: the footer stays, no second load
        assertEquals(1, calls);
        view.onLoadComplete();
        // onLoadComplete returns the scroll to 0 at once; the Looper is not run before this check.
        assertEquals(0, view.getScrollY());
        pull(view, 400, 380, 300, 100);
        assertEquals(2, calls);
    }

    @Test
    public void abScrollViewScrollsNoFartherThanTheFingerMoves() {
        AbScrollView view = new AbScrollView(activity, null);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        view.addView(content);
        view.onFinishInflate(); // as after inflating a layout that wraps the content
        show(view);
        for (int y = 400; y >= 200; y -= 100) { // down, then two moves up of 100
            // The loop sees y = 400, 300 and 200: a down at 400 and moves to 300 and 200, 200
            // pixels of finger travel in all.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // A scroll of 200 pixels or less means the view did not move farther than the finger.
        // Above 100 shows that both moves were applied.
        assertTrue(String.valueOf(view.getScrollY()), view.getScrollY() > 100 && view.getScrollY() <= 200);
    }

    private void show(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches down at the first y, moves through the others and lifts at the last. */
    private static void pull(View view, float... ys) {
        // All events use x = 10. Only y changes, so each gesture is purely vertical.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // lays out the move
        }
        view.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the header or footer springs back
    }
}
