/*
 * Supplies the call-record list with its rows: ListBaseAdapter holds the RecordItemHolder items,
 * and creatHolder builds an AutoCallAdapterViewHolder for each row view. The Handler given to the
 * constructor is passed to each of those holders so that touches on row buttons are posted back to
 * it.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;

import java.util.List;

public class AutoCallAdapter extends
		ListBaseAdapter<RecordItemHolder, AutoCallAdapterViewHolder> {

	/**
	 * Passed to each holder made in creatHolder; row buttons post what 4 and 5 to it.
	 */
	private Handler handler;
	
	public AutoCallAdapter(Context mContext, int viewResId, Handler handler) {
		super(mContext, viewResId);
		this.handler = handler;
	}

	public AutoCallAdapter(Context mContext, int viewResId, Handler handler, List<RecordItemHolder> smsInfo) {
		super(mContext, viewResId, smsInfo);
		this.handler = handler;
	}
	
	@Override
	public AutoCallAdapterViewHolder creatHolder(Context mContext, View convertView) {
		return new AutoCallAdapterViewHolder(mContext,convertView, handler);
	}


}
