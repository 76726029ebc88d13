/*
 * Header row for XListView whose visible part is a container held at an explicit height, starting
 * at 0, so a pull reveals it. setState switches between arrow and progress bar, rotates the arrow
 * when moving between normal and ready, and sets the hint text. XListView drives both the height
 * and the state from its touch handling and its Scroller.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrilia.chat.R;

public class XListViewHeader extends LinearLayout {
  private LinearLayout container;
  private ImageView arrowView;
  private ProgressBar progressBar;
  private TextView hintText;
  private Animation rotateUp;
  private Animation rotateDown;
  /**
   * Starts at normal, so a first setState(0) does nothing and the initial hint comes from the
   * layout.
   */
  private int state = 0;
  private final int rotateDuration = 180;

  public XListViewHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public XListViewHeader(Context context) {
    super(context);
    init(context);
  }

  // init from XML layout and create the arrow rotate animations.
  private void init(Context context) {
    LinearLayout.LayoutParams lp;
    // Zero height keeps the content hidden until setVisibleHeight grows it.
    lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT, 0);
    container = ((LinearLayout) LayoutInflater.from(context).inflate(
        R.layout.xlistview_header, null));
    addView(container, lp);
    setGravity(Gravity.BOTTOM);
    arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
    hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
    progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

    // Both rotations pivot on the arrow's centre, and fillAfter keeps the end angle, so the arrow
    // stays turned after rotateUp until rotateDown brings it back.
    rotateUp = new RotateAnimation(0.0F, -180F,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5F);
    rotateUp.setDuration(rotateDuration);
    rotateUp.setFillAfter(true);
    rotateDown = new RotateAnimation(-180F, 0.0F,
        Animation.RELATIVE_TO_SELF, 0.5F,
        Animation.RELATIVE_TO_SELF, 0.5F);
    rotateDown.setDuration(rotateDuration);
    rotateDown.setFillAfter(true);
  }

  /**
   * A repeated state returns early, so move events don't restart the arrow animation.
   */
  public final void setState(int state) {
    if (state == this.state)
      return;
    // Refreshing swaps the arrow for the progress bar; any other state shows the arrow.
    if (state == 2) {
      arrowView.clearAnimation();
      arrowView.setVisibility(4);
      progressBar.setVisibility(0);
    } else {
      arrowView.setVisibility(0);
      progressBar.setVisibility(4);
    }

    switch (state) {
      default:
        break;
      case 1:
        if (this.state != XListViewHeader.STATE_READY) {
          arrowView.clearAnimation();
          arrowView.startAnimation(rotateUp);
          hintText.setText(R.string.XListViewHeader_hint_ready);
        }
        break;
      // Coming from ready, the arrow rotates back down; coming from refreshing, its animation is
      // cleared so it shows unrotated.
      case 0:
        if (this.state == XListViewHeader.STATE_READY) {
          arrowView.startAnimation(rotateDown);
        }
        if (this.state == XListViewHeader.STATE_REFRESHING) {
          arrowView.clearAnimation();
        }
        hintText.setText(R.string.XListViewHeader_hint_normal);
        break;
      case 2:
        hintText.setText(R.string.XListViewHeader_hint_loading); 
        break;
    }

    this.state = state;
  }

  /**
   * Negative heights clamp to 0; XListView passes the current height plus the drag, or Scroller
   * values while animating.
   */
  public final void setVisibleHeight(int height) {
    if (height < 0)
      height = 0;
    LinearLayout.LayoutParams lp;
    lp = (LinearLayout.LayoutParams) container
        .getLayoutParams();
    lp.height = height;
    container.setLayoutParams(lp);
  }

  /**
   * The laid-out height, which lags setVisibleHeight until the next layout pass.
   */
  public final int getVisibleHeight() {
    return container.getHeight();
  }

  /**
   * The same numbers as XListViewFooter's states, with 2 meaning refreshing here.
   */
  public final static int STATE_REFRESHING = 2;
  public final static int STATE_NORMAL = 0;
  public final static int STATE_READY = 1;
}
