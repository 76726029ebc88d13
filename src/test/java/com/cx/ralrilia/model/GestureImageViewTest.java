/*
 * Checks that a GestureImageView fits a new picture inside its own bounds and keeps zoom within
 * fixed limits, driving the view's gesture handler directly rather than through touch events.
 * showPicture builds a resumed activity, puts the view under a FrameLayout, sets a bitmap and
 * drains the main Looper, so layout has run before any assertion reads sizes. The second test
 * repeats a double tap's setup on the handler's zoom animator, then advances the Looper clock
 * until the animation ends.
 */
package com.cx.ralrilia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureImageViewTest {

    /** As in ShowBIgHeadImgActivity: a GestureImageView added to a FrameLayout, then a picture. */
    private static GestureImageView showPicture(int width, int height) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        GestureImageView view = new GestureImageView(activity);
        container.addView(view);
        view.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        // Draining the Looper runs the pending layout pass, so getWidth and getHeight are set
        // before the scale and position are checked.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void pictureStartsFittedAndZoomStaysWithinTheHandlersLimits() {
        GestureImageView view = showPicture(200, 100);
        // Fit-inside scale: a 200x100 bitmap in a 400x300 view gives min(2, 3) = 2, so the whole
        // picture shows, centred at half the view's width.
        assertEquals(Math.min(view.getWidth() / 200f, view.getHeight() / 100f), view.getScale(), 1e-4);
        assertEquals(view.getWidth() / 2f, view.getImageX(), 1e-4);
        // A factor of 50 asks for far more than the handler allows, and the result is clamped to
        // 5; the 0.01 factor below is clamped to 0.25 at the low end.
        view.gestureListener.applyScale(50f, 0, 0);
        assertEquals(5f, view.getScale(), 1e-4);
        view.gestureListener.applyScale(0.01f, 0, 0);
        assertEquals(0.25f, view.getScale(), 1e-4);
    }

    @Test
    public void zoomAnimationReachesItsTargetAndEndsTheGesture() {
        GestureImageView view = showPicture(200, 100);
        ImageGestureHandler handler = view.gestureListener;
        float start = view.getScale();
        // What a double tap does (TapGestureListener.onDoubleTap), with a target of twice the scale.
        handler.animating = true;
        handler.zoomAnimator.reset();
        handler.zoomAnimator.setPivotX(view.getCenterX());
        handler.zoomAnimator.setPivotY(view.getCenterY());
        handler.zoomAnimator.setTargetScale(2f);
        view.startAnimation(handler.zoomAnimator);
        // 500 ms of simulated time lets the animator finish and clear animating; the expected
        // value is double the fitted start, so the target of 2 acts as a factor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2 * start, view.getScale(), 1e-4);
        assertFalse(handler.animating);
    }
}
