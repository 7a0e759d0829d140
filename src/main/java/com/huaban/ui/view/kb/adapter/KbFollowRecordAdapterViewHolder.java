/*
 * Fills a follow-up record row with three values: the call status label, the customer name, and
 * the date part of the call time. Each one is blanked when the record lacks a usable value.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.KbCallDetail;
import com.huaban.ui.view.autocall.adapter.ListBaseAdapterViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class KbFollowRecordAdapterViewHolder  extends ListBaseAdapterViewHolder<KbCallDetail>{
	private Context mContext;
	private Handler mHandler;
	private TextView followTimeTV;
	private TextView custNameTV;
	private TextView followTypeTV;
	
	
	/**
	 * Status labels in the order of callstatus values 1 to 7. setData reads entry callstatus-1.
	 */
	private int[] status_set = {R.string.status_turnoff,R.string.status_engaged,R.string.status_misscall,
			R.string.status_invalid,R.string.status_yes,R.string.status_no,R.string.status_zbfb};
	DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
	
	public KbFollowRecordAdapterViewHolder(Context mContext, View convertView, Handler handler) {
		super(convertView);
		this.mContext = mContext;
		this.mHandler = handler;
	}

	@Override
	public void initView() {
		this.followTimeTV = (TextView) parent.findViewById(R.id.follow_time_tv);
		this.custNameTV = (TextView) parent.findViewById(R.id.cust_name_tv);
		this.followTypeTV = (TextView) parent.findViewById(R.id.follow_type_tv);
	}

	@Override
	public void setData(KbCallDetail pData, int position) {
		
		int statusIndex = pData.callstatus;
		// A zero or negative status shows no label. For example, callstatus 3 selects the third
		// entry, status_misscall.
		if(statusIndex > 0){
			this.followTypeTV.setText(status_set[statusIndex-1]);
		}
		else{
			this.followTypeTV.setText("");
		}
		if(pData.userName != null){
			this.custNameTV.setText(pData.userName);
		}
		else{
			this.custNameTV.setText("");
		}
		// Keeps only the first 10 characters of the call time. A null or shorter string shows
		// nothing, which also keeps substring from throwing.
		if(pData.getCalltime() == null || pData.getCalltime().length() < 10){
			this.followTimeTV.setText("");
		}
		else{
			this.followTimeTV.setText(pData.getCalltime().substring(0,10));
		}
	}
}
