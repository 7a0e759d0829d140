/*
 * Shows one KbCallDescItem as its text plus an icon that marks whether the item is selected.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.autocall.adapter.ListBaseAdapterViewHolder;

public class SelectDescAdapterViewHolder extends ListBaseAdapterViewHolder<KbCallDescItem>{
	private Context mContext;
	@SuppressWarnings("unused")
	private Handler mHandler;
	private TextView content_tv;
	private ImageView select_icon;

	public SelectDescAdapterViewHolder(Context mContext,View convertView,Handler handler) {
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
	public void setData(final KbCallDescItem pData, final int position) {
        // Both branches set the image, so the icon always matches the item's isSelected flag at
        // bind time. A changed flag shows only after setData runs again for this row.
        if(pData.isSelected()) {
            select_icon.setImageResource(R.drawable.call_record_show_phone_selected);
        } else {
            select_icon.setImageResource(R.drawable.call_record_show_phone_select);
        }
        content_tv.setText(pData.getContent());
	}
}
