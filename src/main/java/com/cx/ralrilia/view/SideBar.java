/*
 * Draws 27 letters in equal rows and maps a touch's y position to a row index. dispatchTouchEvent
 * handles every event itself. On a new row it highlights it, calls
 * SectionListener.onSectionChanged and shows the letter view; lifting or cancelling clears the
 * highlight and hides the letter view.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Index bar of the letters A to Z and #, one row each. Touching or sliding over it reports the
 * letter under the finger to the listener and shows it in the letter view until the finger lifts.
 */
public class SideBar extends View {
	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SectionListener listener;
	private TextView letterView;
	/**
	 * -1 means no row is highlighted.
	 */
	private int chosen = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLetterChangedListener(SectionListener listener) {
		this.listener = listener;
	}

	public void setLetterView(TextView letterView) {
		this.letterView = letterView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal share of the height; the text is 70% of a row and its baseline
		// sits 20% above the row's bottom.
		float rowHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(rowHeight * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.BLUE : Color.DKGRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			canvas.drawText(LETTERS[i], x, rowHeight * (i + 1) - rowHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// For example, height 540 and y 100 give 100 / 540 * 27 = 5, the letter F. A y slightly
		// above the top, between -20 and 0 here, still truncates to 0 and picks A.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (letterView != null) {
				letterView.setVisibility(View.INVISIBLE);
			}
		} else if (index != chosen && index >= 0 && index < LETTERS.length) {
			chosen = index;
			if (listener != null) {
				listener.onSectionChanged(LETTERS[index]);
			}
			if (letterView != null) {
				letterView.setText(LETTERS[index]);
				letterView.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Always consuming keeps the whole gesture in this view, so sliding off it still delivers
		// MOVE and UP.
		return true;
	}
}
