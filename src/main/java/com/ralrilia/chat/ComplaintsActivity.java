/*
 * Shows the user's own report history as a paged list. loadReports posts getOwnReportList with the
 * user id, token and page values. ComplaintListResponseHandler hands the JSON back to
 * parseReports, which turns each report into a Contact, appends it to the adapter and updates the
 * paging state. Pull to refresh is off; reaching the end calls onLoadMore, which advances
 * pageIndex and requests the next page only while the last page was full.
 */
package com.ralrilia.chat;

import android.os.Bundle;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.Contact;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.XListViewListener;
import com.cx.ralrilia.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的举报记录
 */
public class ComplaintsActivity extends ActivitySupport implements
		GroupEventListener, XListViewListener {
	private TextView backButton;
	EmoticonManager dataHelper;
	XListView listView;
	int pageIndex = 1;
	int pageSize = 25;
	/**
	 * Holds the modifyTime of the last report parsed; it is sent as recentTime with every page
	 * after the first.
	 */
	long recentTime = 0;
	boolean hasMore = false;
	Session manager;
	ArrayList shownReports;
	ArrayList newReports;
	ComplaintAdapter reportAdapter;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_complaints);
		MyApplication.getInstance().addActivity(this);
		manager = Session.getInstance();
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(10)).build();
		dataHelper = new EmoticonManager(this);
		backButton = (TextView) findViewById(R.id.textview_back);
		backButton.setOnClickListener(new FinishClickListener(this));
		listView = (XListView) findViewById(R.id.report_history_listview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this, 40);
		shownReports = new ArrayList();
		this.loadReports(pageIndex, pageSize);
	}

	/**
	 * 加载举报的记录
	 */
	private void loadReports(int pageIndex, int pageSize) {
		Bundle params = new Bundle();
		params.putString("request", "getOwnReportList");
		params.putString("userId", manager.getCurrentUserId(this));
		params.putString("token", Session.getToken(this));
		params.putString("pageIndex", String.valueOf(pageIndex));
		params.putString("pageSize", String.valueOf(pageSize));
		if (pageIndex != 1) {
			params.putString("recentTime", String.valueOf(recentTime));
		}
		ComplaintListResponseHandler handler = new ComplaintListResponseHandler(
				ComplaintsActivity.this, pageIndex);
		RequestHelper.request("https://www.chatapp.example/flashchat/1.3/getOwnReportList", params,
				false, handler);
	}

	protected final void parseReports(JSONObject json) {
		newReports = new ArrayList();
		JSONArray reportArray;
		try {
			// The field pageIndex, not the page value given to the handler, decides whether the
			// shown list is cleared.
			if (pageIndex == 1) {
				shownReports.clear();
			}
			reportArray = json.getJSONArray("reportList");
			for (int i = 0; i < reportArray.length(); i++) {
				JSONObject item = reportArray.getJSONObject(i);
				// Contact fields are reused for report data. Phone, address, email and tag hold
				// the reporter's id, nickname, avatar and sex. Nickname, remark and avatar hold
				// the target's id, nickname and avatar. Name holds the report text, status the
				// modify time, and group and sortIndex the handling text and time.
				Contact report = new Contact();
				// 举报者
				report.setPhone(item.getString("userId"));
				report.setStatus(Integer.parseInt(item.getString("modifyTime")));
				report.setEmail(item.getString("headImg"));
                report.setAddress(item.getString("nickName"));
                report.setTag(item.getString("sex"));
				// 被举报者
				report.setAvatar(item.getString("targetHeadImg"));
				report.setNickname(item.getString("targetUserId"));
				// 举报详情
				report.setName(item.getString("reportContent"));
				report.setRemark(item.getString("targetNickName"));
				// 举报处理信息
				JSONObject dealInfo = item.getJSONObject("dealInfo");
				String dealStr = dealInfo.getString("dealContent");
				String dealTime = dealInfo.getString("dealTime");
				// Handling content and time are copied only when non-empty, so a report not yet
				// handled keeps the Contact defaults.
				if (dealStr != null && !"".equals(dealStr)) {
					report.setGroup(dealInfo.getString("dealContent"));
				}
				if (dealTime != null && !"".equals(dealTime)) {
					report.setSortIndex(Integer.parseInt(dealInfo.getString("dealTime")));
				}
                newReports.add(report);
                if (i == (reportArray.length() - 1)) {
                    recentTime = report.getStatus();
                }
			}
			// A page shorter than pageSize, such as 24 of 25, marks the end; an exactly full page
			// assumes more may follow.
			if (newReports.size() < pageSize) {
                hasMore = false;
			} else {
                hasMore = true;
			}
			// The first parse creates the adapter over shownReports; later pages are added through
			// addItems.
			if (reportAdapter == null) {
                shownReports.addAll(newReports);
                reportAdapter = new ComplaintAdapter(this, shownReports);
                listView.setAdapter(reportAdapter);
			} else {
                reportAdapter.addItems(newReports);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
        pageIndex += 1;
        // When the last page was short, the footer's loading state is stopped and no request is
        // sent.
        if (hasMore) {
            this.loadReports(pageIndex, pageSize);
        } else {
            listView.stopLoadMore();
        }
	}

}
