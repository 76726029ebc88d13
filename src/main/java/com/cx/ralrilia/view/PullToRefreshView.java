/*
 * Adds a load-more footer under the first child, an AdapterView, and drives it by scrolling this
 * whole layout up. onInterceptTouchEvent takes over an upward drag only when the last row is fully
 * shown and no load is running. onTouchEvent then scrolls by the damped drag and, on release,
 * either holds the footer open and calls OnLoadMoreListener or scrolls back. loading stays true
 * until onLoadComplete.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a grid or list (its first child). Pulling up once the last row is in view shows a footer
 * below it; pulled past the footer's height and released, the footer stays and the
 * OnLoadMoreListener is asked for more rows until onLoadComplete closes it.
 */
public class PullToRefreshView extends LinearLayout {
  private static final float OFFSET_RADIO = 1.8F;
  private OnLoadMoreListener loadMoreListener;
  private AdapterView adapterView;
  private TextView footer;
  private int footerHeight;
  private boolean loading;
  private float downY;

  public PullToRefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The first child must be an AdapterView; any other first child fails this cast.
    adapterView = (AdapterView) getChildAt(0);
    // 60 dp in px, which is 120 px at density 2.
    footerHeight = (int) (60 * getResources().getDisplayMetrics().density);
    footer = new TextView(getContext());
    footer.setGravity(Gravity.CENTER);
    footer.setText("上拉加载更多");
    // The child fills this view, so the footer lies below the bottom edge until scrolled in.
    addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
  }

  /**
   * This view only pulls up to load more; it has no pull-down refresh to turn off.
   */
  public void disablePullDown() {
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    loadMoreListener = listener;
  }

  public void onLoadComplete() {
    loading = false;
    footer.setText("上拉加载更多");
    scrollTo(0, 0);
  }

  private boolean isLastRowShown() {
    int count = adapterView.getChildCount();
    if (count == 0) {
      // An empty list counts as scrolled to its end, so pulling up on it also loads more.
      return true;
    }
    View last = adapterView.getChildAt(count - 1);
    // The last item must be on screen and its bottom must lie inside the padded area, so a partly
    // cut-off last row does not count.
    return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
        && last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      // downY is kept for the whole gesture and is also the start point for onTouchEvent's
      // distance.
      downY = ev.getY();
    } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !loading && adapterView != null
        && downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
      // Only an upward drag beyond the system touch slop is considered; smaller movements stay
      // with the list.
      return isLastRowShown();
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Returning true on DOWN keeps the later events of a gesture that began on this layout
        // itself.
        return true;
      case MotionEvent.ACTION_MOVE:
        // At density 2 footerHeight is 120, and a 270 px drag gives 150. That is past the footer,
        // so the release text appears. The scroll is capped at twice the footer height.
        int pulled = (int) Math.max(0, (downY - ev.getY()) / OFFSET_RADIO);
        scrollTo(0, Math.min(pulled, 2 * footerHeight));
        footer.setText(getScrollY() >= footerHeight ? "松开加载更多" : "上拉加载更多");
        return true;
      default:
        // A release past the footer starts one load and parks the footer at exactly its height.
        // While a load runs, a release leaves the scroll where it is until onLoadComplete.
        if (getScrollY() >= footerHeight && !loading) {
          loading = true;
          footer.setText("加载中...");
          scrollTo(0, footerHeight);
          if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
          }
        } else if (!loading) {
          scrollTo(0, 0);
        }
        return true;
    }
  }
}
