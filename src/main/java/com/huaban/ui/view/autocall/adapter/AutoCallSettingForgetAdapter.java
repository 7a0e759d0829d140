/*
 * Backs the settings list of AutocallForgetItem entries: ListBaseAdapter holds the items, and
 * creatHolder builds an AutoCallSettingForgetAdapterViewHolder for each row. The Handler passed in
 * is where those rows post delete requests.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.ui.view.autocall.data.bean.AutocallForgetItem;

import java.util.List;

public class AutoCallSettingForgetAdapter extends
		ListBaseAdapter<AutocallForgetItem, AutoCallSettingForgetAdapterViewHolder> {

	/**
	 * Receives what 3 with arg1 set to the row position when a delete button is released over
	 * itself.
	 */
	private Handler handler;
	
	public AutoCallSettingForgetAdapter(Context mContext, int viewResId, Handler handler) {
		super(mContext, viewResId);
		this.handler = handler;
	}

	public AutoCallSettingForgetAdapter(Context mContext, int viewResId, Handler handler, List<AutocallForgetItem> smsInfo) {
		super(mContext, viewResId, smsInfo);
		this.handler = handler;
	}
	
	@Override
	public AutoCallSettingForgetAdapterViewHolder creatHolder(Context mContext, View convertView) {
		return new AutoCallSettingForgetAdapterViewHolder(mContext,convertView, handler);
	}

}
