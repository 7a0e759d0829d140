/*
 * Adapts KbCallDescItem entries into a selectable list by creating a SelectDescAdapterViewHolder
 * for each row view. The Handler is passed through to the holder, which stores it but posts
 * nothing to it.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.ui.view.autocall.adapter.ListBaseAdapter;

import java.util.List;

public class SelectDescAdapter extends ListBaseAdapter<KbCallDescItem, SelectDescAdapterViewHolder> {
	private Handler handler;
	
	
	public SelectDescAdapter(Context mContext, int viewResId, Handler handler){
		super(mContext, viewResId);
		this.handler = handler;
	}
	
	public SelectDescAdapter(Context mContext, int viewResId, Handler handler,List<KbCallDescItem> smsInfo){
		super(mContext, viewResId, smsInfo);
		this.handler = handler;
	}
	
	
	@Override
	public SelectDescAdapterViewHolder creatHolder(Context mContext, View convertView) {
		return new SelectDescAdapterViewHolder(mContext, convertView, this.handler);
	}

}
