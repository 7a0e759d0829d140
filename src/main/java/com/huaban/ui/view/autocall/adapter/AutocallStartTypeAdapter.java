/*
 * Backs a list of RecordType choices: ListBaseAdapter holds the items, and creatHolder builds an
 * AutoCallStartTypeAdapterViewHolder for each row view.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.ui.view.autocall.data.bean.RecordType;

import java.util.List;

public class AutocallStartTypeAdapter extends
		ListBaseAdapter<RecordType, AutoCallStartTypeAdapterViewHolder> {

	/**
	 * The handler argument is accepted but not stored, because these holders take none.
	 */
	public AutocallStartTypeAdapter(Context mContext, int viewResId,
			Handler handler) {
		super(mContext, viewResId);
	}

	public AutocallStartTypeAdapter(Context mContext, int viewResId,
			List<RecordType> smsInfo) {
		super(mContext, viewResId, smsInfo);
	}

	@Override
	public AutoCallStartTypeAdapterViewHolder creatHolder(Context mContext,
			View convertView) {
		return new AutoCallStartTypeAdapterViewHolder(convertView);
	}

}
