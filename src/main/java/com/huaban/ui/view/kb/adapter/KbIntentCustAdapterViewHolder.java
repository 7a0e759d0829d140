/*
 * Binds a KbPhoneInfo to a row: its name and desc go into two text views, and the operator icon is
 * shown.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.KbPhoneInfo;
import com.huaban.ui.view.autocall.adapter.ListBaseAdapterViewHolder;

public class KbIntentCustAdapterViewHolder extends ListBaseAdapterViewHolder<KbPhoneInfo>{
	private Context mContext;
	private Handler mHandler;
	private TextView custNameTV;
	private TextView custDescTV;
	private ImageView operator_iv;


	public KbIntentCustAdapterViewHolder(Context mContext, View convertView, Handler handler) {
		super(convertView);
		this.mContext = mContext;
		this.mHandler = handler;
	}

	@Override
	public void initView() {
		// Views are looked up inside the row's parent view, and setData expects all three to be in
		// place.
		this.custNameTV = (TextView) parent.findViewById(R.id.cust_name_tv);
		this.custDescTV = (TextView) parent.findViewById(R.id.cust_desc_tv);
		this.operator_iv = (ImageView) parent.findViewById(R.id.operator_iv);
	}

	@Override
	public void setData(KbPhoneInfo pData, int position) {
		this.custNameTV.setText(pData.name);
		this.custDescTV.setText(pData.desc);
		operator_iv.setVisibility(View.VISIBLE);
		
	}
}
