package com.huaban.ui.view.autocall.adapter;

import android.view.MotionEvent;
import android.view.View;

public class ListBaseAdapterViewHolder<T> {
	protected final View parent;

	public ListBaseAdapterViewHolder(View pConvertView) {
		// Tagging the view lets the adapter recover this holder when the row is recycled.
		pConvertView.setTag(this);
		parent = pConvertView;
	}

	public final View getView() {
		return parent;
	}

	public void initView() {

	}

	public void setData(T pData, int pPosition) {
	}

	/** Whether the event lies within the view, as a finger lifted over a button does. */
	protected static boolean isInside(View v, MotionEvent event) {
		return event.getX() >= 0 && event.getX() < v.getWidth()
				&& event.getY() >= 0 && event.getY() < v.getHeight();
	}
}
