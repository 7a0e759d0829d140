/*
 * Shows a full-width popup that holds a pull-to-refresh task list and a recover button, with the
 * caller supplying the adapter and the item-click, refresh and click callbacks at construction.
 */
package com.huaban.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.huaban.R;
import com.huaban.ui.view.contacts.RefreshListView;

public class ListPopWindow extends PopupWindow {

	private ImageView recoverBtn;
	private RefreshListView listView;

	@SuppressWarnings("deprecation")
	public ListPopWindow(Context context, AdapterView.OnItemClickListener listener1,
			View.OnClickListener listener2, RefreshListView.IOnRefreshListener listener3,
			BaseAdapter adapter) {

		super(context);

		// The context is cast to Activity to use its layout inflater, so passing any other Context
		// throws a ClassCastException.
		View contentView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.popup_window_task, null);
		setContentView(contentView);

		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		// A background drawable together with focusability lets the popup close on an outside
		// touch or the back key.
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.animation);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		listView = (RefreshListView) contentView
				.findViewById(R.id.popup_window_task_list);
		listView.setOnItemClickListener(listener1);
		listView.setOnRefreshListener(listener3);
		listView.setAdapter(adapter);
		recoverBtn = (ImageView) contentView
				.findViewById(R.id.popup_window_task_recover);
		recoverBtn.setOnClickListener(listener2);
	}

	public RefreshListView getListView() {
		return listView;
	}

	public void openPopWindow(View v, View parent, int x, int y) {
		// With NO_GRAVITY, x and y place the popup's top-left corner in the window that holds
		// parent.
		showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
	}
}
