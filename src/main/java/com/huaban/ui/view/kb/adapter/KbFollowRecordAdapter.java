/*
 * Adapts a list of KbCallDetail follow-up records into rows. Each row gets a
 * KbFollowRecordAdapterViewHolder built with this adapter's Handler, and the holder only fills in
 * text from the record.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.entity.KbCallDetail;
import com.huaban.ui.view.autocall.adapter.ListBaseAdapter;

import java.util.List;

public class KbFollowRecordAdapter extends
		ListBaseAdapter<KbCallDetail, KbFollowRecordAdapterViewHolder> {
	private Handler handler;

	public KbFollowRecordAdapter(Context mContext, int viewResId,
			Handler handler) {
		super(mContext, viewResId);
		this.handler = handler;
	}

	/**
	 * Same as the constructor above, but starts with an initial list of records.
	 */
	public KbFollowRecordAdapter(Context mContext, int viewResId,
			Handler handler, List<KbCallDetail> rankInfo) {
		super(mContext, viewResId, rankInfo);
		this.handler = handler;
	}

	@Override
	public KbFollowRecordAdapterViewHolder creatHolder(Context mContext,
			View convertView) {
		return new KbFollowRecordAdapterViewHolder(mContext, convertView,
				this.handler);
	}

}
