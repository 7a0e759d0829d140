/*
 * Adapts a list of two-element string arrays into rows of a phone-number picker: each row shows
 * the trimmed number from element 0 and a checkbox driven by element 1. The list is kept by
 * reference, so edits to it appear once the list view refreshes.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huaban.R;

import java.util.List;

/**
 * 短信选择号码列表适配器
 */
public class SMSSelectPhoneAdapter extends BaseAdapter {

	private Context context;
	private List<String[]> phoneItems;

	public SMSSelectPhoneAdapter(Context context, List<String[]> phoneItems) {
		super();
		this.context = context;
		this.phoneItems = phoneItems;
	}

	@Override
	public int getCount() {
		return phoneItems.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 每项为 {号码, 选中状态}：状态 "1" 选中，"0" 未选中，其他值隐藏复选框
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String[] phoneItem = phoneItems.get(position);
		if (convertView == null) {
			// A row is inflated only when no recycled view is passed in, and a recycled row gets
			// both its text and its checkbox rewritten below, so no earlier item's state carries
			// over.
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_smsphone_dialog_item, null);
		}
		TextView opertaText = (TextView) convertView.findViewById(R.id.phonenumber);
		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.contact_checkbox);
		opertaText.setText(phoneItem[0].trim());
		if ("1".equals(phoneItem[1])) {
			checkbox.setVisibility(View.VISIBLE);
			checkbox.setChecked(true);
		}
		else if ("0".equals(phoneItem[1])) {
			checkbox.setVisibility(View.VISIBLE);
			checkbox.setChecked(false);
		}
		else {
			// Any state other than "1" or "0", null included, hides the checkbox.
			checkbox.setVisibility(View.GONE);
		}
		return convertView;
	}

}
