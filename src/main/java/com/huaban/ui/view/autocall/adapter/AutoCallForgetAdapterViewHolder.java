/*
 * Shows one selectable forget item as a checkbox icon beside its text. initView finds both views,
 * and setData chooses the checked or unchecked drawable from isSelected and sets the content text.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.autocall.data.bean.AutocallForgetItem;

public class AutoCallForgetAdapterViewHolder extends ListBaseAdapterViewHolder<AutocallForgetItem> {
	
	private TextView content_tv;
	private ImageView select_icon;
	private Context mContext;
	private Handler mHandler;
	
	public AutoCallForgetAdapterViewHolder(Context mContext, View convertView, Handler handler) {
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
	public void setData(AutocallForgetItem pData, int position) {
		
		// Both branches set an image, so a row bound earlier to a selected item does not keep its
		// checked icon.
		if(pData.isSelected()){
			select_icon.setImageResource(R.drawable.checkbox_true);
		}else{
			select_icon.setImageResource(R.drawable.checkbox_false);
		}
		
		content_tv.setText(pData.getContent());
	}
	
	
}
