/*
 * Touch handler for GestureImageView that turns taps, drags, flings and two-finger pinches into
 * changes of scale and position. onTouch first offers each event to a tap detector that works
 * through TapGestureListener. Events it does not consume feed a fling detector, whose velocities
 * start FlingAnimator; the animator's offsets come back through DragOffsetListener into dragTo.
 * Drags and pinches update imageOffset and scale within limits set by updateBounds and
 * clampPosition, and finishGesture settles the result when the finger lifts. While the animating
 * flag is set, onTouch ignores input.
 */
package com.cx.ralrilia.model;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

// 图像手势处理器
public final class ImageGestureHandler implements View.OnTouchListener {
    /**
     * The last point passed to dragTo. DragOffsetListener adds fling offsets to it, so each fling
     * frame continues from where the previous one ended.
     */
    final PointF touchPoint = new PointF();
    /**
     * The current scale. applyScale keeps it within minScale and maxScale, and finishGesture may
     * reset it to fitScale or fillScale.
     */
    float scale = 1.0f;
    float maxScale = 5.0f;
    float minScale = 0.25f;
    /**
     * When the image fits in both directions, finishGesture snaps the scale to fitScale in
     * landscape and to fillScale otherwise. Both stay 1 until their setters run.
     */
    float fitScale = 1.0f;
    float fillScale = 1.0f;
    TransformAnimation zoomAnimator;
    View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;
    int verticalThreshold = 0;    // 双击操作的纵向阈值
    int horizontalThreshold = 0;  // 双击操作的横向阈值
    GestureImageView view;
    private TransformObserver transformListener;
    private FlingAnimator flingAnimator;
    private MoveAnimation panAnimator;                  // 平移动画
    private GestureDetector tapDetector;                // 普通手势发现器
    private GestureDetector flingDetector;              // 滑动手势发现器
    private FlingVelocityListener velocityTracker;      // 手势速度跟踪器
    private final PointF startPoint = new PointF();     // 手势操作起点
    private final PointF imageOffset = new PointF();    // 图像当前的偏移量
    private final PointF midPoint = new PointF();       // 双指中心点（缩放）
    private float centerX = 0, centerY = 0;             // 视图中心点
    private int viewWidth, viewHeight;                  // 图像视图尺寸
    private int imageWidth, imageHeight;                // 原图像的尺寸
    /**
     * 0 means no pinch is in progress. The first two-finger move measures it, later moves scale by
     * the ratio to it, and finishGesture resets it to 0.
     */
    private float initialDistance;           // 捏指缩放的初始双指距离
    private float initialScale = 0;                     // 最初的放大的比率
    /**
     * The scale when the current pinch began; each pinch move computes distance divided by
     * initialDistance times baseScale.
     */
    private float baseScale = 1.0f;                     // 上次的放大的比率
    /**
     * True when the scaled image is wider than the view. Only then can drags move it along x;
     * otherwise finishGesture puts it back at centerX.
     */
    private boolean overflowX = false;                  // 横向是否越出显示范围
    private boolean overflowY = false;                  // 纵向是否越出显示范围
    /**
     * Movement limits for imageOffset. updateBounds recomputes them only for axes that overflow,
     * so on an axis where the image fits, the previous values stay.
     */
    private float minX = 0, minY = 0, maxX = 0, maxY = 0;// 移动的边界范围
    private boolean touching = false;                   // 处于手势操作中
    private boolean pinching = false;                   // 处于双指缩放中
    /**
     * Holds the vector from the pinch midpoint to imageOffset, with its length divided by
     * baseScale so it can be scaled again on each move.
     */
    private final LineSegment zoomTracker = new LineSegment(); // 放大/缩小操作轨迹跟踪器
    private final LineSegment pinchTracker = new LineSegment();// 双指缩放操作跟踪器
    boolean animating = false;                           // 处于动画效果中

    /**
     * 图像视图手势操作处理器
     *
     * @param view       手势图像视图
     * @param boxWidth   适应窗口宽度
     * @param boxHeight  适应窗口高度
     */
    public ImageGestureHandler(GestureImageView view, int boxWidth, int boxHeight) {
        // Size, scale and position are copied from the view here, so the view must already know
        // its image size and placement.
        this.view = view;
        viewWidth = boxWidth;
        viewHeight = boxHeight;
        centerX = boxWidth / 2.0f;
        centerY = boxHeight / 2.0f;
        imageWidth = view.getImageWidth();
        imageHeight = view.getImageHeight();
        scale = view.getScale();
        initialScale = scale;
        baseScale = scale;
        // The limits start at 0 and the box size; updateBounds below replaces them only on axes
        // where the image overflows.
        maxX = boxWidth;
        maxY = boxHeight;
        minX = 0;
        minY = 0;
        imageOffset.x = view.getImageX();
        imageOffset.y = view.getImageY();
        velocityTracker = new FlingVelocityListener();
        flingAnimator = new FlingAnimator();
        zoomAnimator = new TransformAnimation();
        panAnimator = new MoveAnimation();
        flingAnimator.setListener(new DragOffsetListener(this));
        // A default target; onDoubleTap always sets its own before starting the zoom.
        zoomAnimator.setTargetScale(2.0f);
        zoomAnimator.setListener(new ZoomAnimationListener(this));
        panAnimator.setListener(new PanAnimationListener(this, view));
        tapDetector = new GestureDetector(view.getContext(),
                new TapGestureListener(this, view));
        flingDetector = new GestureDetector(view.getContext(),
                velocityTracker);
        transformListener = view.getTransformObserver();
        // Must run after scale and the sizes are set, because overflow depends on both.
        updateBounds();
    }

    // 响应触摸手势操作事件
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The tap detector sees every event first, and when it consumes one the rest is skipped.
        // While animating, nothing runs, yet true is still returned so the view keeps receiving
        // the gesture.
        if (!animating && !tapDetector.onTouchEvent(event)) {
            // 单指滑动时启动飞行动画
            if (event.getPointerCount() == 1 && flingDetector.onTouchEvent(event)) {
                // The fling detector's onTouchEvent returns true only when
                // FlingVelocityListener.onFling ran, so the stored velocities belong to this
                // swipe.
                flingAnimator.setVelocityX(velocityTracker.getVelocityX());
                flingAnimator.setVelocityY(velocityTracker.getVelocityY());
                view.startAnimation(flingAnimator);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                finishGesture();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new touch stops any running animation and records the point that dragTo
                // measures the first delta from.
                view.stopAnimation();
                startPoint.x = event.getX();
                startPoint.y = event.getY();
                if (transformListener != null) {
                    // 变换观察者接口没有回调方法
                    TransformObserver observer = transformListener;
                    float x = startPoint.x;
                    float y = startPoint.y;
                }
                touching = true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (event.getPointerCount() > 1) {
                    pinching = true;
                    // The first two-finger move only records the distance and the zoom vector; the
                    // moves after it change the scale.
                    if (initialDistance > 0) {
                        pinchTracker.start.x = event.getX(0);
                        pinchTracker.start.y = event.getY(0);
                        pinchTracker.end.x = event.getX(1);
                        pinchTracker.end.y = event.getY(1);
                        pinchTracker.computeLength();
                        float distance = pinchTracker.length;
                        if (initialDistance != distance) {
                            // Fingers that start 200 apart and are now 300 apart, with baseScale
                            // 1.5, give 2.25. A result above maxScale skips this move, while one
                            // below minScale is clamped in applyScale.
                            float newScale = distance / initialDistance * baseScale;
                            if (newScale <= maxScale) {
                                // The stored length is scaled up only to find the new end point,
                                // then restored for the next move. A point 100 from the midpoint
                                // at baseScale 2 is stored as 50, and at newScale 3 it ends 150
                                // away along the same angle.
                                zoomTracker.length *= newScale;
                                zoomTracker.computeEndPoint();
                                zoomTracker.length /= newScale;
                                applyScale(newScale, zoomTracker.end.x, zoomTracker.end.y);
                            }
                        }
                    } else {
                        // Measures the finger distance and midpoint at the start of the pinch, and
                        // aims zoomTracker from the midpoint to the current image offset.
                        float dx = event.getX(0) - event.getX(1);
                        float dy = event.getY(0) - event.getY(1);
                        initialDistance = FloatMath.sqrt(dx * dx + dy * dy);
                        midPoint.set((event.getX(0) + event.getX(1)) / 2.0f,
                                (event.getY(0) + event.getY(1)) / 2);
                        zoomTracker.setStart(midPoint);
                        zoomTracker.setEnd(imageOffset);
                        zoomTracker.computeLength();
                        zoomTracker.computeAngle();
                        zoomTracker.length /= baseScale;
                    }
                } else if (!touching) {
                    // Without an earlier DOWN, the first single-finger move becomes the start
                    // point and the offset is read back from the view.
                    touching = true;
                    startPoint.x = event.getX();
                    startPoint.y = event.getY();
                    imageOffset.x = view.getImageX();
                    imageOffset.y = view.getImageY();
                } else if (!pinching && dragTo(event.getX(), event.getY())) {
                    view.redraw();
                }
            }
        }
        return true;
    }

    // 完成所有的手势操作
    protected final void finishGesture() {
        // Ends any pinch so the next one measures afresh, and takes the present scale as the base
        // for it.
        pinching = false;
        initialDistance = 0;
        baseScale = scale;
        // On an axis where the image does not overflow, the image is put back at the view center.
        if (!overflowX) {
            imageOffset.x = centerX;
        }
        if (!overflowY) {
            imageOffset.y = centerY;
        }
        clampPosition();
        // When the image fits in both directions, for example after a pinch shrank it below the
        // view size, the scale snaps back and the bounds are recomputed for it.
        if (!overflowX && !overflowY) {
            if (view.isLandscape()) {
                baseScale = fitScale;
                scale = fitScale;
            } else {
                baseScale = fillScale;
                scale = fillScale;
            }
            updateBounds();
        }
        view.setScale(scale);
        view.setPosition(imageOffset.x, imageOffset.y);
        if (transformListener != null) {
            // 变换观察者接口没有回调方法
            TransformObserver observer = transformListener;
            float currentScale = scale;
            float x = imageOffset.x;
            float y = imageOffset.y;
        }
        view.redraw();
    }

    // 应用缩放比例
    protected final void applyScale(float newScale, float x, float y) {
        // When the value is clamped, the offset is left where it was instead of moving to x and y.
        // For example, with maxScale 5 a request of 6 gives scale 5 and an unchanged position.
        scale = newScale;
        if (scale > maxScale) {
            scale = maxScale;
        } else if (scale < minScale) {
            scale = minScale;
        } else {
            imageOffset.x = x;
            imageOffset.y = y;
        }
        // The bounds are recomputed for the new scale before the view receives it, since overflow
        // and the limits depend on the scale.
        updateBounds();
        view.setScale(scale);
        view.setPosition(imageOffset.x, imageOffset.y);
        if (transformListener != null) {
            // 变换观察者接口没有回调方法
            TransformObserver observer = transformListener;
            float currentScale = scale;
            float offsetX = imageOffset.x;
            float offsetY = imageOffset.y;
        }
        view.redraw();
    }

    // 拖动到新的位置
    protected final boolean dragTo(float newX, float newY) {
        // Applies only the movement since the previous call, then makes the new point the start.
        // From (100,100) to (130,90) with only overflowX, x moves by 30 and y stays. Returns true
        // only when some axis can move, which tells onTouch to redraw.
        touchPoint.set(newX, newY);
        float dx = touchPoint.x - startPoint.x;
        float dy = touchPoint.y - startPoint.y;
        if (dx != 0 || dy != 0) {
            if (overflowX) {
                imageOffset.x += dx;
            }
            if (overflowY) {
                imageOffset.y += dy;
            }
            clampPosition();
            startPoint.set(touchPoint);
            if (overflowX || overflowY) {
                view.setPosition(imageOffset.x, imageOffset.y);
                if (transformListener != null) {
                    // 变换观察者接口没有回调方法
                    TransformObserver observer = transformListener;
                    float offsetX = imageOffset.x;
                    float offsetY = imageOffset.y;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 设置图像显示的最大缩放比例
     *
     * @param maxScale 最大缩放比例
     */
    public final void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * 设置图像显示的最小缩放比例
     *
     * @param minScale 最小缩放比例
     */
    public final void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    /**
     * 设定单击事件的监听器
     *
     * @param listener 监听器
     */
    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置长按触摸事件监听器
     *
     * @param listener 监听器
     */
    public final void setLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * 设置双击触摸事件的纵向阀值
     *
     * @param threshold 纵向阀值
     */
    protected final void setVerticalThreshold(int threshold) {
        verticalThreshold = threshold;
    }

    /**
     * 设置双击触摸事件的横向阀值
     *
     * @param threshold 横向阀值
     */
    protected final void setHorizontalThreshold(int threshold) {
        horizontalThreshold = threshold;
    }

    /**
     * 设置自动适应窗口大小的比率
     *
     * @param scale fit scale
     */
    protected final void setFitScale(float scale) {
        fitScale = scale;
    }

    /**
     * 设置自动填满窗口大小的比率
     *
     * @param scale fill scale
     */
    protected final void setFillScale(float scale) {
        fillScale = scale;
    }

    /**
     * Keeps imageOffset inside minX to maxX and minY to maxY, one axis at a time.
     */
    private void clampPosition() {
        if (imageOffset.x < minX) {
            imageOffset.x = minX;
        } else if (imageOffset.x > maxX) {
            imageOffset.x = maxX;
        }
        if (imageOffset.y < minY) {
            imageOffset.y = minY;
        } else if (imageOffset.y > maxY) {
            imageOffset.y = maxY;
        }
    }

    /**
     * A 1000-pixel-wide image at scale 1.5 is 1500 wide. In a 720-pixel view with centerX 360, it
     * overflows by 390 on each side, so minX is -30 and maxX is 750.
     */
    private void updateBounds() {
        int scaledWidth = Math.round(imageWidth * scale);
        int scaledHeight = Math.round(imageHeight * scale);
        overflowX = scaledWidth > viewWidth;
        overflowY = scaledHeight > viewHeight;
        if (overflowX) {
            float tmpDx = (scaledWidth - viewWidth) / 2.0f;
            minX = centerX - tmpDx;
            maxX = centerX + tmpDx;
        }
        if (overflowY) {
            float tmpDy = (scaledHeight - viewHeight) / 2.0f;
            minY = centerY - tmpDy;
            maxY = centerY + tmpDy;
        }
    }
}
