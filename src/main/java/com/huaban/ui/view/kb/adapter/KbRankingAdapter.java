/*
 * Adapts a list of KbRankInfo entries into ranking rows. It creates a KbRankingAdapterViewHolder
 * for each row view with this adapter's Handler. The second constructor takes the starting list.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.entity.KbRankInfo;
import com.huaban.ui.view.autocall.adapter.ListBaseAdapter;

import java.util.List;

public class KbRankingAdapter extends ListBaseAdapter<KbRankInfo, KbRankingAdapterViewHolder> {
	private Handler handler;

	public KbRankingAdapter(Context mContext, int viewResId, Handler handler) {
		super(mContext, viewResId);
		this.handler = handler;
	}

	public KbRankingAdapter(Context mContext, int viewResId, Handler handler, List<KbRankInfo> rankInfo) {
		super(mContext, viewResId, rankInfo);
		this.handler = handler;
	}

	/**
	 * Every holder receives the same Handler instance that was stored at construction.
	 */
	@Override
	public KbRankingAdapterViewHolder creatHolder(Context mContext,
			View convertView) {
		return new KbRankingAdapterViewHolder(mContext, convertView, this.handler);
	}

}
