/*
 * Adapts a list of KbPhoneInfo entries into intended-customer rows. It creates a
 * KbIntentCustAdapterViewHolder per row view and passes each one the same Handler. One constructor
 * starts with no list, and the other takes an initial list.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.entity.KbPhoneInfo;
import com.huaban.ui.view.autocall.adapter.ListBaseAdapter;

import java.util.List;

public class KbIntentCustAdapter extends ListBaseAdapter<KbPhoneInfo, KbIntentCustAdapterViewHolder> {
	private Handler handler;

	public KbIntentCustAdapter(Context mContext, int viewResId, Handler handler) {
		super(mContext, viewResId);
		this.handler = handler;
	}

	public KbIntentCustAdapter(Context mContext, int viewResId, Handler handler, List<KbPhoneInfo> intentCustInfo) {
		super(mContext, viewResId, intentCustInfo);
		this.handler = handler;
	}

	@Override
	public KbIntentCustAdapterViewHolder creatHolder(Context mContext,
			View convertView) {
		return new KbIntentCustAdapterViewHolder(mContext, convertView, this.handler);
	}

}
