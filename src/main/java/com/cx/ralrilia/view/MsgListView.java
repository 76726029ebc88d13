/*
 * A ListView that, once init has added an XListViewHeader, lets the user pull the header open
 * while the list is at its top. onTouchEvent grows the header by a damped finger distance and
 * marks it ready once past headerHeight. Releasing past that point enters refreshing and calls the
 * listener. resetHeaderHeight animates the header with a Scroller that computeScroll applies each
 * frame, and onRefreshComplete closes it.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ralrilia.chat.R;

/**
 * Message list. After init it has a pull-down header: pulling it past its height and releasing
 * asks the MsgListListener for earlier messages, and onRefreshComplete closes it again. Without
 * init it is a plain ListView.
 */
public class MsgListView extends ListView {
  /**
   * Damps the pull: the header grows by the finger distance divided by 1.8, so a 90 px drag opens
   * it 50 px.
   */
  private static final float OFFSET_RADIO = 1.8F;
  /** Refresh threshold in px, the header content's height after the first layout. */
  int headerHeight;
  RelativeLayout headerContent;
  private XListViewHeader header;
  private Scroller scroller;
  private MsgListListener listener;
  private boolean refreshing;
  /**
   * -1 means there is no reference point; the first event after a release sets it even if no
   * ACTION_DOWN arrived.
   */
  private float lastY = -1;

  public MsgListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void init() {
    scroller = new Scroller(getContext(), new DecelerateInterpolator());
    header = new XListViewHeader(getContext());
    headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
    addHeaderView(header);
    // Until headerHeight is assigned it is 0, so any pull counts as past the threshold.
    header.getViewTreeObserver().addOnGlobalLayoutListener(new MsgLayoutListener(this));
  }

  public final void setMsgListListener(MsgListListener listener) {
    this.listener = listener;
  }

  public final void onRefreshComplete() {
    if (refreshing) {
      refreshing = false;
      resetHeaderHeight();
    }
  }

  private void resetHeaderHeight() {
    int height = header.getVisibleHeight();
    // While refreshing the header stays open at headerHeight; otherwise it closes.
    int finalHeight = refreshing ? Math.min(height, headerHeight) : 0;
    // With headerHeight 100, a release at 150 while refreshing settles at 100 and one at 60 stays
    // at 60; when not refreshing, both go to 0.
    if (height != finalHeight) {
      // Animates the height from its current value by the difference over 400 ms; computeScroll
      // reads the values back.
      scroller.startScroll(0, height, 0, finalHeight - height, 400);
      invalidate();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Without init there is no header, so touches go straight to ListView.
    if (header == null) {
      return super.onTouchEvent(ev);
    }
    if (lastY == -1) {
      lastY = ev.getRawY();
    }
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastY = ev.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        float deltaY = ev.getRawY() - lastY;
        lastY = ev.getRawY();
        // Pulls only while the first row is showing and the user is either dragging down or the
        // header is already open, so dragging up on an open header shrinks it again.
        if (getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || deltaY > 0)) {
          header.setVisibleHeight((int) (deltaY / OFFSET_RADIO) + header.getVisibleHeight());
          if (!refreshing) {
            header.setState(header.getVisibleHeight() > headerHeight
                ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
          }
          // Keeps the list pinned at its first row while the header changes height.
          setSelection(0);
        }
        break;
      // UP, CANCEL and any other action end the gesture.
      default:
        lastY = -1;
        if (getFirstVisiblePosition() == 0) {
          // A refresh starts only once per pull; a release during a refresh just resets the
          // height.
          if (!refreshing && header.getVisibleHeight() > headerHeight) {
            refreshing = true;
            header.setState(XListViewHeader.STATE_REFRESHING);
            if (listener != null) {
              listener.scrollToBottomDelayed();
            }
          }
          resetHeaderHeight();
        }
        break;
    }
    // The event still reaches ListView afterwards, so its own scrolling stays in effect.
    return super.onTouchEvent(ev);
  }

  @Override
  public void computeScroll() {
    // scroller is null until init. computeScrollOffset returns false once the animation has ended,
    // which stops the redraw loop.
    if (scroller != null && scroller.computeScrollOffset()) {
      header.setVisibleHeight(scroller.getCurrY());
      postInvalidate();
    }
    super.computeScroll();
  }
}
