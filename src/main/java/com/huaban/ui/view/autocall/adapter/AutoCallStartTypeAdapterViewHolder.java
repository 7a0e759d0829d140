/*
 * Shows one RecordType as a single text row by putting its text field into type_text, which
 * initView looks up.
 */
package com.huaban.ui.view.autocall.adapter;

import android.view.View;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.autocall.data.bean.RecordType;

public class AutoCallStartTypeAdapterViewHolder extends ListBaseAdapterViewHolder<RecordType> {
	
	private TextView type_text;

	public AutoCallStartTypeAdapterViewHolder(View convertView) {
		super(convertView);
	}

	@Override
	public void initView() {
		type_text = (TextView) parent.findViewById(R.id.type_text);
	}

	@Override
	public void setData(RecordType pData, int position) {
		// Reads the public text field directly; a null text gives an empty TextView.
		type_text.setText(pData.text);
	}
	
	
}
