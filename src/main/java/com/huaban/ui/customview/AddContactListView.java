/*
 * Makes a list inside a scroll view measure to the height of all its rows instead of one row.
 */
package com.huaban.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView：按全部行的高度测量，所有行都显示出来。
 */
public class AddContactListView extends ListView {

	public AddContactListView(Context context) {
		super(context);
	}

	public AddContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddContactListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
		// bits store the mode; AT_MOST with it lets the list grow to fit every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
