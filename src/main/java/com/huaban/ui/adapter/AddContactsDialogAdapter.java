/*
 * Shows a list of AddContactItem as one-line rows with each item's label. The list is held by
 * reference, so changes to it appear after notifyDataSetChanged().
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.AddContactItem;

import java.util.ArrayList;

/**
 * 添加联系人时选择信息类型/标签的对话框列表，每行显示一项的标签文字。
 */
public class AddContactsDialogAdapter extends BaseAdapter {

	private ArrayList<AddContactItem> dialogItems;
	private Context context;

	public AddContactsDialogAdapter(ArrayList<AddContactItem> dialogItems, Context context) {
		this.dialogItems = dialogItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		return dialogItems.size();
	}

	@Override
	public Object getItem(int position) {
		return dialogItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, since items carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated layout and only gets new text, so each visible row is
		// inflated once.
		if (convertView == null) {
			// With a null parent, the layout params of the XML root are not applied to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_addinfo_dialog_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.huaban_item_text);
		textView.setText(dialogItems.get(position).getItemLab());
		return convertView;
	}

}
