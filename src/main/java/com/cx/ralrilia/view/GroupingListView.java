/*
 * ExpandableListView with a pull-down refresh header and a pull-up footer. Vertical drags in
 * onTouchEvent become header visible height or footer bottom margin, damped by ratio. On release,
 * a header pulled past headerHeight starts a refresh through RefreshListener, and the Scroller
 * animates the header or footer back, with computeScroll applying each frame. The view is its own
 * base scroll listener, which tracks totalItemCount and forwards callbacks to the outside
 * listener.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ralrilia.chat.R;
import com.ralrilia.chat.Session;

public class GroupingListView extends ExpandableListView implements
		OnScrollListener {
	
	private float lastTouchY = -1;
	/**
	 * Drag damping: 90 px of finger travel changes the header height or footer margin by 50 px.
	 */
	private float ratio = 1.8f;

	private Scroller scroller;
	private OnScrollListener scrollListener;
	private RefreshListener refreshListener;

	RelativeLayout headerContent;
	/**
	 * The refresh threshold, and the header's resting height while refreshing; it is re-read on
	 * every global layout and stays 0 until the first one.
	 */
	int headerHeight;

	private XListViewHeader headerView;
	private TextView updatedText;

	private XListViewFooter footerView;
	private int totalItemCount;
	/**
	 * 0 while the scroller drives the header height, 1 while it drives the footer margin.
	 */
	private int scrollingFooter;
	// 是否使能刷新功能，默认true
	private boolean refreshEnabled = true;
	private boolean refreshing = false;
	private boolean footerLoading;
	private boolean hasMore;
	private boolean footerAdded = false;

	private SharedPreferences prefs;
	private long updatedAt;
	/**
	 * -1 until setRefreshListener runs; it forms part of the preferences key, and 2 keeps the
	 * footer out of the list.
	 */
	private int mode = -1;


	public GroupingListView(Context context) {
		super(context);
		init(context);
	}

	public GroupingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public GroupingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private String userKey;

	private void init(Context context) {
		userKey = Session.getInstance().getCurrentUserId(context);

		scroller = new Scroller(context, new DecelerateInterpolator());
		// super is used because the overridden setter only stores an outside listener; this keeps
		// onScroll arriving here to track totalItemCount.
		super.setOnScrollListener(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.xlistview_header_content);
		updatedText = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);

		updateTimeText();

		footerView = new XListViewFooter(context);

		// for scroll back
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						headerHeight = headerContent.getHeight();
					}
				});
	}

	private void updateTimeText() {
		// 更新时间
		updatedAt = prefs.getLong("updated_at" + userKey + mode, -1);
		// Example: 90 minutes gives 5,400,000 ms, which is past 60 minutes but under a day, so
		// hours is 1 and the text shows "1小时"; months count as 30 days and years as 360.
		long duration = System.currentTimeMillis() - updatedAt;
		String updateAtValue;
		if (updatedAt == -1) {
			updateAtValue = getResources().getString(R.string.not_updated_yet);
		} else if (duration < 0) {
			updateAtValue = getResources().getString(R.string.time_error);
		} else if (duration < MINUTE) {
			updateAtValue = getResources().getString(R.string.updated_just_now);
		} else if (duration < 60 * MINUTE) {
			long minutes = duration / MINUTE;
			String unit = "分钟";
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), minutes
							+ unit);

		} else if (duration < DAY) {
			long hours = duration / (HOUR);
			String unit = "小时";
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), hours + unit);

		} else if (duration < MONTH) {
			long days = duration / (DAY);
			String unit = "天";
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), days + unit);
		} else if (duration < 12 * MONTH) {
			long months = duration / (MONTH);
			String unit = "个月";
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), months
							+ unit);
		} else {
			long years = duration / (12 * MONTH);
			String unit = "年";
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), years + unit);
		}
		updatedText.setText(updateAtValue);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is decided once, on the first setAdapter, from the mode at that moment, so
		// setRefreshListener must come first for mode 2 to take effect.
		if (!footerAdded) {
			footerAdded = true;
			if (mode != 2) {
				addFooterView(footerView); 
			}
		}
		super.setAdapter(adapter);
	}

	public final void showHeader() {
		refreshEnabled = true;
		if (!refreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears hasMore and hides the footer, dropping its click listener, so pull-ups no longer
	 * change the footer state or start a load.
	 */
	public final void resetFooter() {

		hasMore = false;
		if (!hasMore) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			footerLoading = false;
			footerView.show();
			footerView.setState(0);

			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * refreshing is cleared before smoothScrollBack so the header collapses to 0 instead of
	 * stopping at headerHeight; when no refresh is running, nothing happens.
	 */
	public final void finishRefresh() {
		if (refreshing) {
			refreshing = false;
			smoothScrollBack();
		}
	}

	public final void setUpdatedText(String updatedString) {
		// Saved with commit under the key that updateTimeText reads, so later pulls measure
		// elapsed time from now.
		prefs.edit()
				.putLong("updated_at" + userKey + mode,
						System.currentTimeMillis()).commit();
		updatedText.setText(updatedString);
	}

	private static final long DAY = 24 * 3600 * 1000L;
	private static final long HOUR = 3600 * 1000L;
	private static final long MINUTE = 60 * 1000L;
	private static final long MONTH = 30L * 24 * 3600 * 1000;

	// 监听器不会在这里被回调
	private void notifyScrollListener() {
		if (scrollListener instanceof ScrollListener) {
			OnScrollListener listener = scrollListener;
		}
	}

	/** 回滚刷新时的上部正在刷新view */
	private void smoothScrollBack() {
		// 返回顶部的距离
		int deltaY = headerView.getVisibleHeight();
		// 如果头部高度为0，那么不需要开启动画
		if (deltaY == 0 || (refreshing && deltaY <= headerHeight)) {
			return;
		}

		// Example: visible 300 with headerHeight 150 while refreshing scrolls from 300 to 150 over
		// 400 ms, and without a refresh it scrolls to 0; refreshing at 150 or less returns early.
		int finalHeight = 0;

		// 如果正在刷新，那么滚动到刷新时的高度
		if (refreshing && deltaY > headerHeight) {
			finalHeight = headerHeight;
		}
		// 滚动
		scrollingFooter = 0;
		scroller.startScroll(0, deltaY, 0, finalHeight - deltaY, 400);
		invalidate();
	}

	public final void setRefreshListener(RefreshListener refreshListener,
			int mode) {
		this.mode = mode;
		this.refreshListener = refreshListener;
	}


	/**
	 * Marks the footer as loading, which stops drags from changing its state.
	 */
	final void startLoadMore() {
		footerLoading = true;
		footerView.setState(2);

		if (refreshListener != null) {
			RefreshListener listener = refreshListener;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw screen coordinates keep deltas steady while the growing header moves the list
		// content.
		if (lastTouchY == -1) {
			lastTouchY = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getRawY() - lastTouchY;
			lastTouchY = event.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				// 滚动header view
				float newTopMargin = deltaY / ratio;

				// Example: a 36 px downward move adds 20 px of header; upward moves shrink it
				// while it is showing.
				headerView.setVisibleHeight((int) newTopMargin + headerView.getVisibleHeight());

				if (refreshEnabled && !refreshing) {
					if (headerView.getVisibleHeight() > headerHeight) {
						headerView.setState(1);
					} else {
						headerView.setState(0);
					}
				}
				updateTimeText();
				setSelection(0);
				notifyScrollListener();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部滚动footer view
				float newBottomMargin = -deltaY / ratio;
				// Pulling up 90 px adds 50 px of margin; past 50 the footer shows state 1 when
				// more data can be loaded.
				int nHeight = (int) newBottomMargin + footerView.getBottomMargin();
				if (hasMore && !footerLoading) {
					if (nHeight > 50) {
						footerView.setState(1);
					} else {
						footerView.setState(0);
					}
				}
				// 更新footer高度
				footerView.setBottomMargin(nHeight);

			}
			break;
		// Any action other than down or move, such as up or cancel, ends the drag and settles the
		// header and footer.
		default:
			lastTouchY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A header pulled beyond headerHeight starts the refresh; smoothScrollBack then
				// settles it at headerHeight, or at 0 without a refresh.
				if (refreshEnabled && headerView.getVisibleHeight() > headerHeight) {
					refreshing = true;
					headerView.setState(2);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				smoothScrollBack();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// 页面底部，自动加载更多
				if (hasMore) {
					if (footerView.getBottomMargin() > 50) {
						startLoadMore();
					}
				}
				int bottomHeight = footerView.getBottomMargin();
				if (bottomHeight > 0) {
					scrollingFooter = 1;
					scroller.startScroll(0, bottomHeight, 0, -bottomHeight, 400);
					invalidate();
				}

			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame applies the scroller's current value to whichever part scrollingFooter
			// names; postInvalidate keeps frames coming until the scroll ends.
			if (scrollingFooter == 0) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stored for the touch handler's check that the last row is visible.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

}
