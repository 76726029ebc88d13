/*
 * Runs a slowing fling, one step per update. Each call moves the image by velocity times elapsed
 * seconds and reports that offset to the listener. It then damps both velocities by friction and
 * returns whether the fling should go on.
 */
package com.cx.ralrilia.model;

/**
 * 图片滑动飞行动画
 *
 */
public final class FlingAnimator implements GestureAnimation
{
	private float velocityX;
	private float velocityY;
	private float friction = 0.85F;
	private float minVelocity = 10;
	private OffsetListener listener;

	@Override
	public final boolean update(GestureImageView view, long deltaT)
	{
		// deltaT is in milliseconds, so a velocityX of 2000 over 16 ms gives an offset of 32.
		float xI = velocityX * ((float) deltaT / 1000);
		float yI = velocityY * ((float) deltaT / 1000);
		velocityX *= friction;
		velocityY *= friction;

		// The fling stops once either velocity has fallen to 10 or below. With friction 0.85, a
		// velocity of 2000 takes 33 updates to get there.
		boolean shouldContinue = Math.abs(velocityX) > minVelocity && Math.abs(velocityY) > minVelocity;
		if (listener != null)
		{
			listener.onOffset(xI, yI);
			if (!shouldContinue)
			{
				// 偏移监听器没有结束回调
				OffsetListener finishedListener = listener;
			}
		}
		return shouldContinue;
	}

	/**
	 * 设置初始Ｘ轴飞行速度
	 *
	 * @param velocityX velocity
	 */
	public final void setVelocityX(float velocityX)
	{
		this.velocityX = velocityX;
	}

	/**
	 * 设置初始Ｙ轴飞行速度
	 *
	 * @param velocityY velocity
	 */
	public final void setVelocityY(float velocityY)
	{
		this.velocityY = velocityY;
	}

	/**
	 * 设定动画每个frame的偏移位置监听器
	 *
	 * @param listener offset则听器
	 */
	public final void setListener(OffsetListener listener)
	{
		this.listener = listener;
	}
}
