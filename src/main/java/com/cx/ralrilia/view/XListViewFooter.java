/*
 * Footer row for XListView that shows either a hint or a progress indicator, can be stretched by a
 * bottom margin, and can collapse to zero height. XListView sets its state as a pull crosses the
 * threshold, grows and animates the margin, and hides or shows the content when load-more is
 * toggled.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilia.chat.R;

public class XListViewFooter extends LinearLayout {

  private Context context;
  private View contentView;
  private View progressView;
  private TextView hintView;

  public XListViewFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public XListViewFooter(Context context) {
    super(context);
    init(context);
  }

  /**
   * Both views are cleared first so exactly one shows: the hint with the ready text, the progress
   * view for loading, or the hint with the normal text for any other value.
   */
  public final void setState(int state) {
    hintView.setVisibility(View.INVISIBLE);
    progressView.setVisibility(View.INVISIBLE);
    hintView.setVisibility(View.INVISIBLE);
    if (state == STATE_READY) {
      hintView.setVisibility(View.VISIBLE);
      hintView.setText(R.string.XListViewFooter_hint_ready);
    } else if (state == STATE_LOADING) {
      progressView.setVisibility(View.VISIBLE);
    } else {
      hintView.setVisibility(View.VISIBLE);
      hintView.setText(R.string.XListViewFooter_hint_normal);
    }
  }

  /**
   * Negative heights are dropped rather than clamped, so the last non-negative margin stays.
   */
  public final void setBottomMargin(int height) {
    if (height < 0) return ;
    LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
    lp.bottomMargin = height;
    contentView.setLayoutParams(lp);
  }

  public final int getBottomMargin() {
    LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
    return lp.bottomMargin;
  }

  /**
   * Zero content height hides the footer while keeping it in the list; show restores WRAP_CONTENT.
   */
  public final void hide() {
    LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
    lp.height = 0;
    contentView.setLayoutParams(lp);
  }

  public final void show() {
    LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
    lp.height = LayoutParams.WRAP_CONTENT;
    contentView.setLayoutParams(lp);
  }

  /**
   * The content view's parent in the inflated layout must be a LinearLayout, or the LayoutParams
   * casts in the other methods fail.
   */
  private void init(Context context) {
    this.context = context;
    LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context)
        .inflate(R.layout.xlistview_footer, null);
    addView(moreView);
    moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

    this.contentView = moreView.findViewById(R.id.xlistview_footer_content);
    this.progressView = moreView.findViewById(R.id.xlistview_footer_progressbar);
    this.hintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
  }

  /**
   * The numbers match XListViewHeader's normal and ready states; here 2 means loading.
   */
  public final static int STATE_NORMAL = 0;
  public final static int STATE_READY = 1;
  public final static int STATE_LOADING = 2;
}
