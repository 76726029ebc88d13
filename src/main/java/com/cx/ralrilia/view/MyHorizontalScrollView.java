/*
 * A HorizontalScrollView that adds only the two-argument constructor used when it is inflated from
 * layout XML.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip of pictures in a list row or a profile header.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
