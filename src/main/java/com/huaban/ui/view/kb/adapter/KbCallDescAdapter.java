/*
 * Adapts a list of KbCallDescItem entries into rows. It creates a KbCallDescAdapterViewHolder for
 * each row view and hands it the Handler given here, which then receives the row's delete (what 3)
 * and edit (what 6) messages.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huaban.ui.view.autocall.adapter.ListBaseAdapter;

import java.util.List;

public class KbCallDescAdapter extends ListBaseAdapter<KbCallDescItem, KbCallDescAdapterViewHolder> {
	private Handler handler;
	
	
	public KbCallDescAdapter(Context mContext, int viewResId, Handler handler){
		super(mContext, viewResId);
		this.handler = handler;
	}
	
	public KbCallDescAdapter(Context mContext, int viewResId, Handler handler,List<KbCallDescItem> smsInfo){
		super(mContext, viewResId, smsInfo);
		this.handler = handler;
	}
	
	
	@Override
	public KbCallDescAdapterViewHolder creatHolder(Context mContext, View convertView) {
		return new KbCallDescAdapterViewHolder(mContext, convertView, this.handler);
	}

}
