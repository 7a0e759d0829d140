/*
 * Shows one selectable SMS item as a selection icon next to its text. initView finds both views,
 * and setData picks the selected or unselected drawable from isSelected and sets the content text.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.autocall.data.bean.AutocallSmsItem;

public class AutoCallSmsAdapterViewHolder extends ListBaseAdapterViewHolder<AutocallSmsItem> {
	
	private TextView content_tv;
	private ImageView select_icon;
	private Context mContext;
	private Handler mHandler;
	
	public AutoCallSmsAdapterViewHolder(Context mContext, View convertView, Handler handler) {
		super(convertView);
		this.mContext = mContext;
		this.mHandler = handler;
	}

	@Override
	public void initView() {
		content_tv = (TextView) parent.findViewById(R.id.content_tv);
		select_icon = (ImageView) parent.findViewById(R.id.select_icon);
	}

	@Override
	public void setData(AutocallSmsItem pData, int position) {
		
		// An icon is set in both branches, so a row bound earlier to a selected item does not keep
		// its selected icon.
		if(pData.isSelected()){
			select_icon.setImageResource(R.drawable.call_record_show_phone_selected);
		}else{
			select_icon.setImageResource(R.drawable.call_record_show_phone_select);
		}
		
		content_tv.setText(pData.getContent());
	}
	
	
}
