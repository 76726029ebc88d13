/*
 * Draws the ImageView's picture into an offscreen layer, then draws the subclass's mask over it
 * with DST_IN. DST_IN keeps each picture pixel only as far as the mask pixel is opaque. The paint
 * is made on first draw and the mask is cached, rebuilt by createMask whenever the view's width or
 * height differs from it.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture only where the mask from createMask is opaque. The mask is
 * made again when the view's size changes.
 */
public abstract class MaskedImage extends ImageView {
	private Bitmap mask;
	private Paint maskPaint;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must return a bitmap of exactly the view's current width and height; any other size fails
	 * the check in onDraw, and the mask is then rebuilt on every draw.
	 */
	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// With no picture or no size yet there is nothing to mask, and createMask is not called.
		if (getDrawable() == null || width == 0 || height == 0) {
			return;
		}
		if (maskPaint == null) {
			maskPaint = new Paint();
			maskPaint.setFilterBitmap(false);
			maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}
		if (mask == null || mask.getWidth() != width || mask.getHeight() != height) {
			mask = createMask();
		}
		// The layer confines the masking, so DST_IN acts only on this view's pixels and not on
		// what the parent drew underneath.
		int layer = canvas.saveLayer(0, 0, width, height, null);
		super.onDraw(canvas);
		canvas.drawBitmap(mask, 0, 0, maskPaint);
		// Restoring composites the masked layer onto the canvas.
		canvas.restoreToCount(layer);
	}
}
