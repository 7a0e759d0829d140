/*
 * Backs the settings list of AutocallSmsItem messages: ListBaseAdapter holds the items, and
 * creatHolder builds an AutoCallSettingSmsAdapterViewHolder per row. The Handler given here is
 * passed to each holder so delete taps reach it.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.ui.view.autocall.data.bean.AutocallSmsItem;

import java.util.List;

public class AutoCallSettingSmsAdapter extends
		ListBaseAdapter<AutocallSmsItem, AutoCallSettingSmsAdapterViewHolder> {

	/**
	 * Receives what 4 with arg1 set to the row position when a delete button is released over
	 * itself.
	 */
	private Handler handler;

	public AutoCallSettingSmsAdapter(Context mContext, int viewResId,
			Handler handler) {
		super(mContext, viewResId);
		this.handler = handler;
	}

	public AutoCallSettingSmsAdapter(Context mContext, int viewResId,
			Handler handler, List<AutocallSmsItem> smsInfo) {
		super(mContext, viewResId, smsInfo);
		this.handler = handler;
	}

	@Override
	public AutoCallSettingSmsAdapterViewHolder creatHolder(Context mContext,
			View convertView) {
		return new AutoCallSettingSmsAdapterViewHolder(mContext, convertView,
				handler);
	}

}
