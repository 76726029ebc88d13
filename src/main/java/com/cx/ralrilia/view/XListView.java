/*
 * A ListView with pull-down-to-refresh and pull-up-to-load-more, driven by its own touch handling.
 * A drag at the top grows the XListViewHeader, and a drag at the bottom grows the
 * XListViewFooter's bottom margin. Releasing past a threshold fires the XListViewListener, and a
 * Scroller then animates the header or footer back while computeScroll applies each frame. The
 * caller ends each operation with stopRefresh or stopLoadMore. Refresh times are kept in default
 * SharedPreferences per user and list type, and the list registers itself as its own scroll
 * listener, forwarding to any listener set from outside.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ralrilia.chat.R;
import com.ralrilia.chat.Session;

public class XListView extends ListView implements AbsListView.OnScrollListener {
  /**
   * Animates either the header height or the footer margin back after a release; scrollMode says
   * which.
   */
  private Scroller scroller;
  private AbsListView.OnScrollListener scrollListener;
  // 用于通知调用自身的对象，当前ListView是否需要刷新和加载。 
  private XListViewListener pullListener;
  // 用于显示头部布局信息的类 
  private XListViewHeader header;
  // 用于显示尾部布局的类 
  private XListViewFooter footer;
  // 是否开启下拉刷新 
  private boolean pullRefreshEnabled;
  // 是否开启上拉加载更多 
  private boolean pullLoadEnabled;

  private boolean refreshing;
  // 当前列表是否处于加载更多的状态。 
  private boolean loadingMore;

  /**
   * The header content height, filled by XListViewLayoutListener after the first layout; a pull
   * past it arms a refresh, and during a refresh the header settles back to it. It stays 0 until
   * that layout runs.
   */
  int headerHeight;

  /**
   * Made invisible rather than gone when pull-to-refresh is off.
   */
  RelativeLayout headerLayout;

  private TextView headerTime;

  /**
   * 0 while the Scroller drives the header height, 1 while it drives the footer margin.
   */
  private int scrollMode;
  /**
   * The item count last reported to onScroll, including header and footer, used to tell when the
   * last row is visible.
   */
  private int totalCount;
  private long lastUpdateTime;
  private SharedPreferences preferences;
  /**
   * The current user id, part of the preference key so each user keeps separate refresh times.
   */
  private String identity;
  private boolean footerAdded = false;
  private int listType = -1;

  /**
   * Each constructor resets the same touch and refresh state before init.
   */
  public XListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.lastY = -1;
    this.pullRefreshEnabled = true;
    this.refreshing = false;
    init(context);
  }

  public XListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.lastY = -1;
    this.pullRefreshEnabled = true;
    this.refreshing = false;
    init(context);
  }

  public XListView(Context context) {
    super(context);
    this.lastY = -1;
    this.pullRefreshEnabled = true;
    this.refreshing = false;
    init(context);
  }

  /**
   * Collapses the footer content and also sets the footer itself GONE, so it takes no space at
   * all.
   */
  public final void hideFooter() {
    footer.hide();
    footer.setVisibility(8);
  }

  /**
   * Order matters here. Preferences and the header time view must exist before updateHeaderTime
   * reads them, and headerHeight is filled only after the first layout pass. The list registers
   * itself through super.setOnScrollListener, because this class's override only stores the
   * caller's listener.
   */
  private void init(Context context) {
    identity = Session.getInstance().getCurrentUserId(context);
    scroller = new Scroller(context, new DecelerateInterpolator());
    super.setOnScrollListener(this);
    preferences = PreferenceManager.getDefaultSharedPreferences(context);

    // init header view 
    header = new XListViewHeader(context);
    headerLayout = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
    headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
    addHeaderView(header);
    updateHeaderTime();

    // init footer view 
    footer = new XListViewFooter(context);
    header.getViewTreeObserver().addOnGlobalLayoutListener(
        new XListViewLayoutListener(XListView.this));
  }

  private void updateHeaderTime() {
    // The key is "updated_at" + user id + listType. listType is -1 until setXListViewListener is
    // called, and -1 is also the "never refreshed" value read back.
    lastUpdateTime = preferences.getLong("updated_at" + identity + listType, -1);
    final long now = System.currentTimeMillis();
    // Each branch truncates by integer division, e.g. 5,400,000 ms (90 minutes) passes the
    // one-hour bound of 3,600,000 and shows 1 hour. Months count as 30 days and years as 360, and
    // those bounds need long arithmetic because 30 days in milliseconds exceeds the int range.
    final long charged = now - lastUpdateTime;
    String value = null;
    // -1 is the preference default, so a user and list pair never refreshed shows the none hint; a
    // clock set backwards makes charged negative and shows the wrong-time hint.
    if (lastUpdateTime == -1) {
      value = getResources().getString(R.string.XListView_header_hint_refresh_none);
    } else if (charged < 0) {
      value = getResources().getString(R.string.XListView_header_hint_refresh_wrong);
    } else if (charged < 60 * 1000) {
      value = getResources().getString(R.string.XListView_header_hint_refresh_just);
    } else if (charged < 60 * 60 * 1000) {
      long time = charged / (60 * 1000);
      String string = String.valueOf(time) + "分钟";
      value = String.format(getResources().getString(R.string.XListView_header_hint_refresh_time),
          string);
    } else if (charged < 24 * 60 * 60 * 1000) {
      long time = charged / (60 * 60 * 1000);
      String string = String.valueOf(time) + "小时";
      value = String.format(getResources().getString(R.string.XListView_header_hint_refresh_time),
          string);
    } else if (charged < 30 * 24 * 60 * 60 * 1000L) {
      long time = charged / (24 * 60 * 60 * 1000);
      String string = String.valueOf(time) + "天";
      value = String.format(getResources().getString(R.string.XListView_header_hint_refresh_time),
          string);
    } else if (charged < 360 * 24 * 60 * 60 * 1000L) {
      long time = charged / (30 * 24 * 60 * 60 * 1000L);
      String string = String.valueOf(time) + "个月";
      value = String.format(getResources().getString(R.string.XListView_header_hint_refresh_time),
          string);
    } else {
      long time = charged / (360 * 24 * 60 * 60 * 1000L);
      String string = String.valueOf(time) + "年";
      value = String.format(getResources().getString(R.string.XListView_header_hint_refresh_time),
          string);
    }

    headerTime.setText(value);
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // The footer is added at most once, before super.setAdapter, because older ListView versions
    // reject footers added after an adapter. List type 2 never gets one, so setXListViewListener
    // must be called before setAdapter for that to apply.
    if (footerAdded == false) {
      footerAdded = true;
      if (listType != 2) {
        addFooterView(footer);
      }
    }
    super.setAdapter(adapter);
  }

  /**
   * Only toggles visibility; dragging still grows the header, but the state changes and the
   * refresh trigger check pullRefreshEnabled.
   */
  public final void setPullRefreshEnable(boolean enable) {
    pullRefreshEnabled = enable;
    if (!pullRefreshEnabled) {
      headerLayout.setVisibility(4);
    } else {
      headerLayout.setVisibility(0);
    }
  }

  /**
   * Disabling collapses the footer and drops its click handler. Enabling clears loadingMore,
   * resets the hint and installs a ListViewClickListener on the footer.
   */
  public final void setPullLoadEnable(boolean enable) {
    pullLoadEnabled = enable;
    if (!pullLoadEnabled) {
      footer.hide();
      footer.setOnClickListener(null);
    } else {
      loadingMore = false;
      footer.show();
      footer.setState(XListViewFooter.STATE_NORMAL);

      footer.setOnClickListener(new ListViewClickListener(XListView.this));
    }
  }

  /**
   * Does nothing unless a refresh is running; the flag is cleared first so resetHeaderHeight
   * closes the header fully instead of stopping at headerHeight.
   */
  public final void stopRefresh() {
    if (refreshing) {
      refreshing = false;
      resetHeaderHeight();
    }
  }

  /**
   * Does nothing unless a load is running; returns the footer to its normal hint.
   */
  public final void stopLoadMore() {
    if (loadingMore) {
      loadingMore = false;
      footer.setState(XListViewFooter.STATE_NORMAL);
    }
  }

  /**
   * Saves the current time under the key updateHeaderTime reads, and shows the caller's text now;
   * the next drag replaces it with the computed age.
   */
  public final void setRefreshTime(String time) {
    preferences.edit().putLong("updated_at" + identity + listType, System.currentTimeMillis())
        .commit();
    headerTime.setText(time);
  }

  private void notifyScrollListener() {
    if (scrollListener instanceof XListViewScrollListener) {
      OnScrollListener listener = (OnScrollListener) scrollListener;
    }
  }

  /**
   * Animates the header from its current height to 0, or to headerHeight while refreshing. It does
   * nothing when the header is already closed, or when refreshing and not pulled past
   * headerHeight. E.g. refreshing at height 180 with headerHeight 100 scrolls by -80 over 400 ms.
   */
  private void resetHeaderHeight() {
    int height = header.getVisibleHeight();
    if (height == 0)
      return;
    if (refreshing && height <= headerHeight)
      return;
    int finalHeight = 0;
    if (refreshing && height > headerHeight) {
      finalHeight = headerHeight;
    }
    scrollMode = 0;
    scroller.startScroll(0, height, 0, finalHeight - height, 400);

    // Makes the framework call computeScroll, which applies each Scroller step.
    invalidate();
  }

  /**
   * Guarded, so a second release or footer click during a load does not call onLoadMore again.
   */
  final void startLoadMore() {
    if (!loadingMore) {
      loadingMore = true;
      footer.setState(XListViewFooter.STATE_LOADING);
      if (pullListener != null) {
        pullListener.onLoadMore();
      }
    }
  }

  /**
   * Raw Y of the previous touch event; -1 means there is none yet in this gesture.
   */
  private float lastY = -1.0F;

  public boolean onTouchEvent(MotionEvent ev) {
    // Gives the first MOVE a baseline when the DOWN event never reached this view.
    if (lastY == -1) {
      lastY = ev.getRawY();
    }
    switch (ev.getAction()) {
      // ACTION_DOWN starts a gesture at the finger's position.
      case 0:
        lastY = ev.getRawY();
        break;

      case 2:
        // A positive deltaY is a downward drag.
        final float deltaY = ev.getRawY() - lastY;
        lastY = ev.getRawY();
        // Header branch: the list is at the top, and either the header is already open or the
        // finger is moving down.
        if (getFirstVisiblePosition() == 0
            && (header.getVisibleHeight() > 0 || deltaY > 0)) {

          // Dividing by OFFSET_RADIO adds resistance, e.g. a 90-pixel drag opens the header by 50.
          float realDelta = deltaY / OFFSET_RADIO;
          header.setVisibleHeight((int) realDelta + header.getVisibleHeight());

          if (pullRefreshEnabled && !refreshing) {
            if (header.getVisibleHeight() > headerHeight) {
              header.setState(XListViewHeader.STATE_READY);
            } else {
              header.setState(XListViewHeader.STATE_NORMAL);
            }
          }
          updateHeaderTime();
          // Keeps the first row pinned while the header grows.
          setSelection(0);
          notifyScrollListener();
        } else if (getLastVisiblePosition() == totalCount - 1
            && (footer.getBottomMargin() > 0 || deltaY < 0)) {

          // Footer branch: the last item, footer included, is visible. An upward drag (negative
          // deltaY) increases the margin, and 50 pixels is the load threshold.
          float realDelta = (-deltaY) / OFFSET_RADIO;
          int height = (int) realDelta + footer.getBottomMargin();
          if (pullLoadEnabled && !loadingMore) {
            if (height > 50) {
              footer.setState(XListViewFooter.STATE_READY);
            } else {
              footer.setState(XListViewFooter.STATE_NORMAL);
            }
          }
          // setBottomMargin ignores negative values, so the margin never goes below 0.
          footer.setBottomMargin(height);
        }
        break;

      // Any other action, mainly UP or CANCEL, ends the gesture: it resets lastY, fires refresh or
      // load past the thresholds, and animates the header and footer back.
      default:

        lastY = -1F;
        if (getFirstVisiblePosition() == 0) {

          if (pullRefreshEnabled && !refreshing && header.getVisibleHeight() > headerHeight) {
            // Set before onRefresh and resetHeaderHeight, so the header stays open at headerHeight
            // while the refresh runs.
            refreshing = true;
            header.setState(XListViewHeader.STATE_REFRESHING);
            if (pullListener != null) {
              pullListener.onRefresh();
            }
          }
          resetHeaderHeight();
        }
        if (getLastVisiblePosition() == totalCount - 1) {

          // Read before the snap-back starts; a margin over 50 pixels means the drag reached the
          // ready state.
          if (pullLoadEnabled && footer.getBottomMargin() > 50) {
            startLoadMore();
          }
          int footerMargin = footer.getBottomMargin();
          if (footerMargin > 0) {

            scrollMode = 1;
            // Mode 1 routes Scroller values to the footer margin, from footerMargin to 0 over 400
            // ms.
            scroller.startScroll(0, footerMargin, 0, -footerMargin, 400);
            invalidate();
          }
        }
        break;
    }
    // Each event also reaches ListView, so normal scrolling and item clicks keep working.
    return super.onTouchEvent(ev);
  }

  /**
   * The framework calls this on each draw after an invalidate. It applies the current Scroller
   * value to the header or footer and requests another frame until the animation ends.
   */
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      if (scrollMode == 0) {
        header.setVisibleHeight(scroller.getCurrY());
      } else {
        footer.setBottomMargin(scroller.getCurrY());
      }
      postInvalidate();
      notifyScrollListener();
    }
    super.computeScroll();
  }

  /**
   * Only stores the caller's listener, so this list stays registered and onScroll can keep
   * totalCount up to date.
   */
  public void setOnScrollListener(AbsListView.OnScrollListener listener) {
    scrollListener = listener;
  }

  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollListener != null) {
      scrollListener.onScrollStateChanged(view, scrollState);
    }
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // Cached for the last-row check in onTouchEvent before being forwarded.
    totalCount = totalItemCount;
    if (scrollListener != null)
      scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
  }

  /**
   * Divisor that makes header and footer move slower than the finger.
   */
  private static final float OFFSET_RADIO = 1.8F;

  /**
   * The new listType also changes the refresh-time key, which updateHeaderTime reads again on the
   * next drag.
   */
  public final void setXListViewListener(XListViewListener listener, int listType) {
    this.listType = listType;
    pullListener = listener;
  }
}
