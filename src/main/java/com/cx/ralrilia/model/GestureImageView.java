/*
 * Draws the picture itself once gestures are set up: onDraw moves the canvas to (imageX, imageY),
 * scales it by scale and draws the drawable centred on that point, so a gesture or animation only
 * has to change scale and position and then call redraw. setupGestures runs after a new drawable
 * or a size change, and only when the view and the picture both have positive sizes; it resets to
 * the fitted scale, builds a new ImageGestureHandler and installs a TouchForwarder as the touch
 * listener. Animations run through one Runnable that reposts itself on the view, with the
 * animation field as the state that stopAnimation clears.
 */
package com.cx.ralrilia.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view whose picture can be dragged, pinched, double-tapped and flung. Once it has a picture
 * and a size, an ImageGestureHandler turns touches into a scale and a centre position, and this
 * view draws the picture at them. The picture starts fitted inside the view and centred.
 */
public class GestureImageView extends ImageView {
    /**
     * 16 ms between frames gives about 1000 / 16 = 62.5 frames a second.
     */
    private static final long FRAME_MS = 16;
    View.OnTouchListener customTouchListener;
    ImageGestureHandler gestureListener;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private float scale = 1.0f;
    /**
     * imageX and imageY are the picture's centre in view pixels; centerX and centerY hold the
     * view's centre as of the last setup.
     */
    private float imageX, imageY;
    private float centerX, centerY;
    private GestureAnimation animation;
    private long lastFrameTime;
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            // Reads the field once so the whole frame works on one animation even if update starts
            // or stops another.
            GestureAnimation running = animation;
            if (running == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // deltaT is the real gap: posted at 1000 ms and run at 1017 ms, update gets 17.
            if (running.update(GestureImageView.this, now - lastFrameTime)) {
                lastFrameTime = now;
                // Reposting itself keeps the chain alive until update returns false or
                // stopAnimation removes the pending post.
                postDelayed(this, FRAME_MS);
            } else if (animation == running) {
                animation = null;
            }
        }
    };

    public GestureImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts over from its fitted scale.
        stopAnimation();
        setupGestures();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A null handler means an earlier setup gave up for lack of a size or a picture, so every
        // layout tries again until it succeeds.
        if (changed || gestureListener == null) {
            stopAnimation();
            setupGestures();
        }
    }

    private void setupGestures() {
        int width = getWidth();
        int height = getHeight();
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no intrinsic size,
        // so <= 0 skips those as well as a missing picture.
        if (width == 0 || height == 0 || getImageWidth() <= 0 || getImageHeight() <= 0) {
            return;
        }
        // fitScale makes the picture as wide as the view, fillScale as tall.
        float fitScale = (float) width / getImageWidth();
        float fillScale = (float) height / getImageHeight();
        // The smaller scale keeps the whole picture inside: a 1080x1920 view and a 2000x1000
        // picture give fitScale 0.54 and fillScale 1.92, so the picture shows at 1080x540.
        scale = Math.min(fitScale, fillScale);
        // Float division keeps the half pixel of an odd size: a width of 1081 gives 540.5.
        centerX = width / 2.0f;
        centerY = height / 2.0f;
        imageX = centerX;
        imageY = centerY;
        // A new handler replaces the old one and whatever gesture state it held; the click
        // listeners are handed over so ones set before setup are not lost.
        gestureListener = new ImageGestureHandler(this, width, height);
        gestureListener.setFitScale(fitScale);
        gestureListener.setFillScale(fillScale);
        gestureListener.setHorizontalThreshold(width);
        gestureListener.setVerticalThreshold(height);
        gestureListener.setClickListener(clickListener);
        gestureListener.setLongClickListener(longClickListener);
        super.setOnTouchListener(new TouchForwarder(this));
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || gestureListener == null) {
            super.onDraw(canvas);
            return;
        }
        int width = getImageWidth();
        int height = getImageHeight();
        canvas.save();
        // Translate, then scale, so the picture grows or shrinks about its own centre at (imageX,
        // imageY).
        canvas.translate(imageX, imageY);
        canvas.scale(scale, scale);
        // Bounds centred on the origin; width - width / 2 makes odd sizes still span every pixel:
        // width 5 gives -2 to 3.
        drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
        drawable.draw(canvas);
        // restore undoes the translate and scale so they do not carry over into later drawing on
        // the same canvas.
        canvas.restore();
    }

    /**
     * Until the picture is in, the view takes clicks itself; after that the gesture handler
     * reports them, as it consumes every touch.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        clickListener = listener;
        if (gestureListener != null) {
            gestureListener.setClickListener(listener);
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        longClickListener = listener;
        if (gestureListener != null) {
            gestureListener.setLongClickListener(listener);
        }
    }

    /**
     * Runs the animation one frame about every 16 ms on the UI thread until its update returns
     * false. A new animation replaces the running one.
     */
    public void startAnimation(GestureAnimation animation) {
        stopAnimation();
        this.animation = animation;
        // Resetting the clock makes the first deltaT about 16 ms rather than the time since an
        // earlier animation.
        lastFrameTime = SystemClock.uptimeMillis();
        postDelayed(animationStep, FRAME_MS);
    }

    public void stopAnimation() {
        animation = null;
        removeCallbacks(animationStep);
    }

    public void redraw() {
        // postInvalidate may be called off the UI thread; the view is redrawn on a later frame,
        // not at once.
        postInvalidate();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        // setScale and setPosition do not redraw; callers must call redraw after changing them.
        this.scale = scale;
    }

    /**
     * Moves the picture's centre to (x, y) in view coordinates.
     */
    public void setPosition(float x, float y) {
        imageX = x;
        imageY = y;
    }

    public float getImageX() {
        return imageX;
    }

    public float getImageY() {
        return imageY;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public int getImageWidth() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    public int getImageHeight() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    public int getScaledWidth() {
        // Rounded to whole pixels: 2000 * 0.54 gives 1080.
        return Math.round(getImageWidth() * scale);
    }

    public int getScaledHeight() {
        return Math.round(getImageHeight() * scale);
    }

    public boolean isLandscape() {
        // A square picture counts as landscape.
        return getImageWidth() >= getImageHeight();
    }

    /**
     * The device orientation, Configuration.ORIENTATION_PORTRAIT (1) or _LANDSCAPE (2).
     */
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * No observer is ever registered, so ImageGestureHandler gets null.
     */
    public TransformObserver getTransformObserver() {
        return null;
    }
}
