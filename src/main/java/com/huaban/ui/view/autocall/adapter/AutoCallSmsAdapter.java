/*
 * Backs a list of AutocallSmsItem messages: ListBaseAdapter holds the items, and creatHolder
 * builds an AutoCallSmsAdapterViewHolder for each row view. The Handler from the constructor is
 * given to every holder it creates.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.ui.view.autocall.data.bean.AutocallSmsItem;

import java.util.List;

public class AutoCallSmsAdapter extends
		ListBaseAdapter<AutocallSmsItem, AutoCallSmsAdapterViewHolder> {
	
	/**
	 * Forwarded to each holder; that holder's shown setData sends nothing to it.
	 */
	private Handler handler;
	
	public AutoCallSmsAdapter(Context mContext, int viewResId, Handler handler) {
		super(mContext, viewResId);
		this.handler = handler;
	}

	public AutoCallSmsAdapter(Context mContext, int viewResId, Handler handler, List<AutocallSmsItem> smsInfo) {
		super(mContext, viewResId, smsInfo);
		this.handler = handler;
	}
	
	@Override
	public AutoCallSmsAdapterViewHolder creatHolder(Context mContext, View convertView) {
		return new AutoCallSmsAdapterViewHolder(mContext,convertView, handler);
	}

}
