/*
 * Stores the velocities of the latest fling that a GestureDetector reports. Returning true makes
 * the detector's onTouchEvent report the fling, and only then do ImageGestureHandler's reads of
 * these values apply.
 */
package com.cx.ralrilia.model;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FlingVelocityListener extends GestureDetector.SimpleOnGestureListener
{
	private float velocityX;
	private float velocityY;

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		return true;
	}

	public final float getVelocityX()
	{
		return velocityX;
	}

	public final float getVelocityY()
	{
		return velocityY;
	}
}
