/*
 * A list view that behaves exactly as AddContactListView does; both constructors only pass their
 * arguments on to it.
 */
package com.huaban.ui.view.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.huaban.ui.customview.AddContactListView;

/**
 * 历史版本列表：放在 ScrollView 中、显示全部行的 ListView。
 */
public class OldListView extends AddContactListView {

	public OldListView(Context context) {
		super(context);
	}

	public OldListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
