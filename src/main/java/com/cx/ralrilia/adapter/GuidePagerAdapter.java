/*
 * Pages a fixed list of prebuilt guide views in a ViewPager. The page object for each position is
 * the view itself, added and removed as the pager needs it. The finish button is wired when the
 * last page is instantiated.
 */
package com.cx.ralrilia.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.ralrilia.chat.R;
import com.ralrilia.chat.Session;

import java.util.List;

/*
 * 引导页面适配器
 */
public final class GuidePagerAdapter extends android.support.v4.view.PagerAdapter {
    private List pages;
    Activity activity;
    Session userManager = Session.getInstance();

    public GuidePagerAdapter(List pages, Activity activity) {
        this.pages = pages;
        this.activity = activity;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) pages.get(position));
    }

    @Override
    public int getCount() {
        // A null page list reports zero pages.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView((View) pages.get(position), 0);

        // findViewById searches the whole pager, so the finish button is found once the last page
        // is attached. The listener is attached again each time that page is created.
        if (position == pages.size() - 1) {
            Button finishButton = (Button) view
                    .findViewById(R.id.finish_button);
            finishButton.setOnClickListener(new GuideFinishClickListener(this));
        }

        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
