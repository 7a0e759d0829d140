/*
 * Adapts a list of KbSmsItem messages into rows. It creates a KbSmsAdapterViewHolder per row view
 * and hands it this adapter's Handler, which receives delete (what 4) and edit (what 5) messages
 * from the rows.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.ui.view.autocall.adapter.ListBaseAdapter;

import java.util.List;

public class KbSmsAdapter extends
		ListBaseAdapter<KbSmsItem, KbSmsAdapterViewHolder> {
	private Handler handler;

	public KbSmsAdapter(Context mContext, int viewResId, Handler handler) {
		super(mContext, viewResId);
		this.handler = handler;
	}

	public KbSmsAdapter(Context mContext, int viewResId, Handler handler,
			List<KbSmsItem> smsInfo) {
		super(mContext, viewResId, smsInfo);
		this.handler = handler;
	}

	@Override
	public KbSmsAdapterViewHolder creatHolder(Context mContext, View convertView) {
		return new KbSmsAdapterViewHolder(mContext, convertView, this.handler);
	}

}
