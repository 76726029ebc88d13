/*
 * Image view that draws its bitmap through its own Matrix and supports one-finger panning and
 * two-finger pinch zoom. Touch handling sets the mode, scale, deltas and focus point, then calls
 * invalidate. onDraw rebuilds the matrix from those fields and writes back offsetX, offsetY and
 * the scaled size, so each gesture step depends on the previous draw. While the mode is MODE_INIT,
 * each draw fits the bitmap into the view and sets minScale; zoom then stays between minScale and
 * four times it.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

	private Bitmap bitmap;
	private float deltaX;
	private float deltaY;
	private float scale;
	private float offsetX;
	private float offsetY;
	private float minScale;
	private float scaledWidth;
	private float scaledHeight;
	/**
	 * -1 marks that no drag has started, so the first move records a start point instead of
	 * jumping.
	 */
	private float lastX = -1;
	private float lastY = -1;

	private static final int MODE_INIT = 1;
	private static final int MODE_ENLARGE = 2;
	private static final int MODE_SHRINK = 3;
	private static final int MODE_MOVE = 4;

	private Matrix matrix = new Matrix();

	private int viewWidth;
	private int viewHeight;
	private int mode = MODE_INIT;

	private double lastSpacing;
	private float focusX;
	private float focusY;
	/**
	 * Ratio of finger spacing between two move events. It is kept unclamped for the offset math in
	 * onDraw, even when scale itself is clamped.
	 */
	private float scaleStep;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// View size is cached only when the layout changes, and the MODE_INIT fit reads these
		// values.
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			float x0 = event.getX(0);
			float x1 = event.getX(1);
			float y0 = event.getY(0);
			float y1 = event.getY(1);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// At the minimum scale the parent may take the gesture; once the image is zoomed in, the
		// view keeps it.
		if (minScale == scale) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		else {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_UP:
				lastX = -1;
				lastY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				if (event.getPointerCount() == 1) {
					float currentX = event.getX();
					float currentY = event.getY();
					if (lastX == -1 && lastY == -1) {
						lastX = currentX;
						lastY = currentY;
					}
					mode = MODE_MOVE;
					deltaX = currentX - lastX;
					deltaY = currentY - lastY;
					// Each axis stops rather than let an edge come inside the view. With offsetX
					// -100, scaledWidth 1400 and viewWidth 1000, a drag of -350 gives 1000 -
					// (-450) = 1450 > 1400, so deltaX becomes 0. An image narrower than the view
					// always gets deltaX 0 and cannot move sideways.
					if (offsetX + deltaX > 0) {
						deltaX = 0;
					}
					else if (viewWidth - (offsetX + deltaX) > scaledWidth) {
						deltaX = 0;
					}
					if (offsetY + deltaY > 0) {
						deltaY = 0;
					}
					else if (viewHeight - (offsetY + deltaY) > scaledHeight) {
						deltaY = 0;
					}
					invalidate();
					lastX = currentX;
					lastY = currentY;
				}
				else if (event.getPointerCount() == 2) {
					float x0 = event.getX(0);
					float x1 = event.getX(1);
					float y0 = event.getY(0);
					float y1 = event.getY(1);
					focusX = (x0 + x1) / 2;
					focusY = (y0 + y1) / 2;
					double spacing = spacing(event);
					// Pinch direction comes from comparing with lastSpacing, which is set at
					// pointer-down and after each applied step.
					if (spacing > lastSpacing) {
						mode = MODE_ENLARGE;
					}
					else {
						mode = MODE_SHRINK;
					}
					if ((mode == MODE_ENLARGE && scale < minScale * 4) || (mode == MODE_SHRINK && scale > minScale)) {
						// Example: minScale 0.5, scale 1.8, spacing grows from 200 to 250, so
						// scaleStep 1.25 gives 2.25, which is clamped to the 2.0 limit.
						scaleStep = (float)(spacing / lastSpacing);
						scale *= scaleStep;
						if (scale > minScale * 4) {
							scale = minScale * 4;
						}
						else if (scale < minScale) {
							scale = minScale;
						}
						invalidate();
						lastSpacing = spacing;
						// lastSpacing moves only when a step is applied; at a limit it stays, so
						// the next ratio is measured from where zoom stopped.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() == 2) {
					lastSpacing = spacing(event);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// When one of two fingers lifts, the drag start is cleared so the remaining finger
				// begins a fresh pan.
				if (event.getPointerCount() == 2) {
					lastX = -1;
					lastY = -1;
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (mode) {
			case MODE_INIT:
				if (bitmap != null) {
					matrix.reset();
					int bitmapWidth = bitmap.getWidth();
					int bitmapHeight = bitmap.getHeight();
					// 按照原图的比例显示
					if (bitmapWidth <= viewWidth && bitmapHeight <= viewHeight) {
						float x = (viewWidth - bitmap.getWidth()) / 2f;
						float y = (viewHeight - bitmap.getHeight()) / 2f;
						matrix.postTranslate(x, y);
						offsetX = x;
						offsetY = y;
						minScale = 1f;
						scale = 1f;
						scaledWidth = bitmapWidth;
						scaledHeight = bitmapHeight;
					}
					else {
						float scaleWidth = 0;
						float scaleHeight = 0;
						// The axis that overflows more decides the fit. A 2000x1000 bitmap in a
						// 1000x1600 view gives 1000 > -600, so scale 0.5, drawn height 500 and a
						// top offset of (1600 - 500) / 2 = 550.
						if (bitmapWidth - viewWidth > bitmapHeight - viewHeight) {
							scaleWidth = viewWidth / (bitmapWidth * 1.0f);
							matrix.postScale(scaleWidth, scaleWidth);
							scaleHeight = scaleWidth;
							float y = (viewHeight - bitmapHeight * scaleHeight) / 2;
							matrix.postTranslate(0, y);
							offsetY = y;
							minScale = scaleHeight;
							scale = scaleHeight;
						}
						else {
							scaleHeight = viewHeight / (bitmapHeight * 1.0f);
							matrix.postScale(scaleHeight, scaleHeight);
							scaleWidth = scaleHeight;
							float x = (viewWidth - bitmapWidth * scaleWidth) / 2;
							matrix.postTranslate(x, 0);
							offsetX = x;
							minScale = scaleHeight;
							scale = scaleHeight;
						}
						scaledWidth = bitmapWidth * minScale;
						scaledHeight = bitmapHeight * minScale;
					}
					canvas.drawBitmap(bitmap, matrix, null);
				}
			default:
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, matrix, null);
				}
				break;
			case MODE_ENLARGE:
			case MODE_SHRINK:
				float newOffsetX;
				float newOffsetY = 0;
				matrix.reset();
				matrix.postScale(scale, scale);
				float newScaledWidth = bitmap.getWidth() * scale;
				float newScaledHeight = bitmap.getHeight() * scale;
				// This branch uses the width from before this step. A narrower image is centred; a
				// wider one keeps the point under the focus fixed.
				if (scaledWidth < viewWidth) {
					newOffsetX = (viewWidth - newScaledWidth) / 2;
				}
				else {
					// offsetX * s + focus * (1 - s) keeps the focused image point in place:
					// offsetX -100, focusX 300 and step 1.25 give -200. The result is then clamped
					// so no edge enters the view.
					newOffsetX = offsetX * scaleStep + focusX * (1 - scaleStep);
					if (newOffsetX > 0) {
						newOffsetX = 0;
					}
					else if (viewWidth - newOffsetX > newScaledWidth) {
						newOffsetX = viewWidth - newScaledWidth;
					}
				}
				if (scaledHeight < viewHeight) {
					newOffsetY = (viewHeight - newScaledHeight) / 2;
				}
				else {
					float focusOffsetY = offsetY * scaleStep + focusY * (1 - scaleStep);
					// A positive result leaves newOffsetY at 0, pinning the top edge. Otherwise
					// the image's bottom edge is kept from rising above the view's bottom.
					if (!(focusOffsetY > 0)) {
						if (viewHeight - focusOffsetY > newScaledHeight) {
							newOffsetY = viewHeight - newScaledHeight;
						}
						else {
							newOffsetY = focusOffsetY;
						}
					}
				}
				matrix.postTranslate(newOffsetX, newOffsetY);
				offsetX = newOffsetX;
				offsetY = newOffsetY;
				scaledWidth = newScaledWidth;
				scaledHeight = newScaledHeight;
				canvas.drawBitmap(bitmap, matrix, null);
				break;
			case MODE_MOVE:
				matrix.reset();
				// Applies the clamped drag deltas to the stored offset at the current scale.
				newOffsetX = offsetX + deltaX;
				newOffsetY = offsetY + deltaY;
				matrix.postScale(scale, scale);
				matrix.postTranslate(newOffsetX, newOffsetY);
				offsetX = newOffsetX;
				offsetY = newOffsetY;
				canvas.drawBitmap(bitmap, matrix, null);
				break;
		}
	}

	private static double spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return Math.sqrt(x * x + y * y);
	}
}
