/*
 * An EditText that asks its parent not to intercept touch events on press and on drag, so an
 * enclosing scrolling parent leaves the gesture to this field.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class XWEditText extends EditText {

  public XWEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public XWEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

  }

  public XWEditText(Context context) {
    super(context);
  }

  private XWEditText self = this;

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Requested on both DOWN and MOVE, because ViewGroups clear this flag when a new gesture
    // starts.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      self.getParent().requestDisallowInterceptTouchEvent(true);
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      self.getParent().requestDisallowInterceptTouchEvent(true);
    }
    return super.onTouchEvent(event);
  }

}
