/*
 * Shows each GroupInfo as its name beside a check box. The GroupInfo objects are shared with the
 * caller, so a change the caller makes to isCheck appears once the list is redrawn.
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
import com.huaban.entity.GroupInfo;

import java.util.List;

/**
 * 选择分组对话框的列表，复选框显示 GroupInfo.isCheck；点击由调用方切换。
 */
public class ContactsAddGroupAdapter extends BaseAdapter {

	private Context context;
	private List<GroupInfo> groupInfos;

	public ContactsAddGroupAdapter(Context context, List<GroupInfo> groupInfos) {
		this.context = context;
		this.groupInfos = groupInfos;
	}

	@Override
	public int getCount() {
		return groupInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return groupInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows come from the live list on each call, so a group changed after construction shows
		// its new state on the next redraw.
		GroupInfo groupInfo = groupInfos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_dialog_addgroup_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.huaban_operta_text);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.contact_checkbox);
		textView.setText(groupInfo.getGroupName());
		// The check state is set on every bind because a recycled row would otherwise keep the
		// previous group's mark.
		checkBox.setChecked(groupInfo.isCheck);
		return convertView;
	}

}
