/*
 * Base for dialogs built around a titled list. It inflates a fixed list layout with no window
 * title and a transparent window background, and exposes the header, scroll view, title and list
 * views to subclasses. Subclasses such as ChoiceDialog fill listView after super() returns, since
 * those views exist only once this constructor has run.
 */
package com.cx.ralrilia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrilia.chat.R;

import java.util.List;

public abstract class ListDialog extends Dialog implements View.OnClickListener {
  protected Context context;
  protected View headerView;
  protected ScrollView scrollView;
  protected TextView titleView;
  protected ListView listView;
  protected List items;

  public ListDialog(Context context, List items) {
    super(context);
    this.context = context;
    this.items = items;

    // Must come before setContentView, because Android rejects window features requested after
    // content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_list);

    headerView = findViewById(R.id.dialog_list_header);
    // The colour has alpha 0, so the header, and below it the window, draw no background of their
    // own.
    headerView.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
    scrollView = (ScrollView) findViewById(R.id.dialog_list_scrollview);
    titleView = (TextView) findViewById(R.id.dialog_list_title);
    listView = (ListView) findViewById(R.id.dialog_list_listview);

    Window window = getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    }
  }
}
