/*
 * Hides its first child above the top edge after the first layout, using a negative top margin
 * equal to the child's measured height. The margin params, that lower bound and the child are kept
 * in package fields, so RefreshAnimationTask can step the margin, pausing with pauseBetweenSteps
 * and ending with onHeaderHidden.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header kept above the top edge, at a top margin of minus
 * its height. RefreshAnimationTask slides it back up to there.
 */
public class RefreshableView extends LinearLayout {
  ViewGroup.MarginLayoutParams layoutParams;
  int minTopMargin;
  View contentView;

  public RefreshableView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Runs only once. Later layouts keep the first height, so a header whose height changes
    // afterwards keeps the old minTopMargin.
    if (contentView == null && getChildCount() > 0) {
      contentView = getChildAt(0);
      // The child's params must be MarginLayoutParams, which LinearLayout's own LayoutParams are.
      layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
      minTopMargin = -contentView.getHeight();
      layoutParams.topMargin = minTopMargin;
      contentView.setLayoutParams(layoutParams);
    }
  }

  /** Sleeps 10 ms between two 20 px steps of RefreshAnimationTask, off the UI thread. */
  static void pauseBetweenSteps() {
    try {
      Thread.sleep(10);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /** Called on the UI thread once the header is back at minTopMargin; nothing more is to do. */
  void onHeaderHidden() {
  }
}
