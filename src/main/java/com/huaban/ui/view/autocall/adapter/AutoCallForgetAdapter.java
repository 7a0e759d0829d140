/*
 * Backs a list of AutocallForgetItem entries: ListBaseAdapter holds the items, and creatHolder
 * builds an AutoCallForgetAdapterViewHolder for each row view. The Handler given at construction
 * is handed to every holder it creates.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.ui.view.autocall.data.bean.AutocallForgetItem;

import java.util.List;

public class AutoCallForgetAdapter extends
		ListBaseAdapter<AutocallForgetItem, AutoCallForgetAdapterViewHolder> {

	/**
	 * Forwarded to each holder; the holder's shown setData does not send to it.
	 */
	private Handler handler;
	
	public AutoCallForgetAdapter(Context mContext, int viewResId, Handler handler) {
		super(mContext, viewResId);
		this.handler = handler;
	}

	public AutoCallForgetAdapter(Context mContext, int viewResId, Handler handler, List<AutocallForgetItem> smsInfo) {
		super(mContext, viewResId, smsInfo);
		this.handler = handler;
	}
	
	@Override
	public AutoCallForgetAdapterViewHolder creatHolder(Context mContext, View convertView) {
		return new AutoCallForgetAdapterViewHolder(mContext,convertView, handler);
	}

}
