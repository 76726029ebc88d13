/*
 * Draws a ring and a progress arc or sector from values read once from the RoundProgressBar styled
 * attributes, with defaults such as max 100 and a 5 px ring. setProgress clamps the value and
 * posts a redraw, so it can be called off the UI thread. onDraw turns progress into a percentage
 * for the text and into a sweep angle for the arc.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrilia.chat.R;

/**
 * Round progress ring: a ring in roundColor with the progress drawn over it in roundProgressColor,
 * clockwise from the top, and the percentage in the middle. Style 0 (STROKE) draws an arc and the
 * percentage; style 1 (FILL) fills a sector.
 */
public class RoundProgressBar extends View {
	private static final int STROKE = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int roundColor;
	private final int roundProgressColor;
	private final int textColor;
	private final float textSize;
	private final float roundWidth;
	private final int max;
	private final boolean textIsDisplayable;
	private final int style;
	int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	/**
	 * Values below 0 show as 0 and values above max as max.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the width is used, so the ring assumes a square view, and centre serves as both x
		// and y.
		float centre = getWidth() / 2f;
		// Inset by half the stroke so the full ring width stays inside the view; for example,
		// width 100 and roundWidth 10 give radius 45.
		float radius = centre - roundWidth / 2;
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);

		// For example, max 200 and progress 50 give 25. Integer truncation shows 0 until progress
		// reaches 1% of max, and 0 hides the text.
		int percent = (int) (progress * 100f / max);
		if (textIsDisplayable && style == STROKE && percent != 0) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String text = percent + "%";
			// The text is centred horizontally by its measured width, and adding half the text
			// size to the baseline places it roughly on the vertical centre.
			canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 2, paint);
		}

		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		// Scales 360 degrees by the progress fraction, so 50 of 200 sweeps 90 degrees, starting at
		// -90, the top.
		float sweep = 360f * progress / max;
		if (style == STROKE) {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(oval, -90, sweep, false, paint);
		} else if (progress != 0) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawArc(oval, -90, sweep, true, paint);
		}
	}
}
