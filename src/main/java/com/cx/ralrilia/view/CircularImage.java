/*
 * Builds the mask handed to MaskedImage: a view-sized ARGB_8888 bitmap with an opaque black
 * anti-aliased oval inscribed in the bounds and transparent outside it. The oval is a circle only
 * when width equals height, and a zero size makes createBitmap throw, so the view must be laid
 * out.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final Bitmap createMask() {
		int width = getWidth();
		int height = getHeight();

		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff000000);

		RectF rect = new RectF(0, 0, width, height);

		canvas.drawOval(rect, paint);

		return mask;
	}
}
