/*
 * Shows a list of phone numbers as one-line rows for picking the number to call. It reuses the
 * single-text row layout of the add-contact dialog.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huaban.R;

import java.util.ArrayList;

/**
 * 拨打时选择号码列表适配器，每行一个号码（huaban_item_text）
 */
public class CallReCordSelectPhoneAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> phones;

	public CallReCordSelectPhoneAdapter(Context context, ArrayList<String> phones) {
		super();
		this.context = context;
		this.phones = phones;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list then shows no rows and never asks getItem or
		// getView for one.
		return phones == null ? 0 : phones.size();
	}

	@Override
	public Object getItem(int position) {
		return phones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_addinfo_dialog_item, null);
		}
		TextView phoneText = (TextView) convertView.findViewById(R.id.huaban_item_text);
		// Spaces are trimmed only for display; getItem still returns the number exactly as stored.
		phoneText.setText(phones.get(position).trim());
		return convertView;
	}

}
