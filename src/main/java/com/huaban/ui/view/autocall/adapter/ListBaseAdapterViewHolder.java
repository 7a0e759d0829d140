package com.huaban.ui.view.autocall.adapter;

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
}
