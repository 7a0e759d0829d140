/*
 * Feeds a list view with one row per organization entry, showing its short name and highlighting
 * the row whose server id equals ContactMainActivity.CURRENT_TORGINFO_ID. The list is held by
 * reference and swapped through refreshData, which then asks attached views to redraw.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.TorgInfo;
import com.huaban.ui.view.contacts.ContactMainActivity;

import java.util.List;

public class TorgInfoMenuAdapter extends BaseAdapter{
	
	private Context torgContext;
	private List<TorgInfo> torgInfoList;
	private int colors; 
	
	public TorgInfoMenuAdapter(Context torgContext, List<TorgInfo> torgInfoList) {
		super();
		this.torgContext = torgContext;
		this.torgInfoList = torgInfoList;
		// The highlight colour is resolved once here; torgInfoList must be non-null, since
		// getCount reads it without a check.
		colors = torgContext.getResources().getColor(R.color.footselect);
	}

	@Override
	public int getCount() {
		return torgInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return torgInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The server id becomes the row id, so the id follows the entry rather than its position
		// in the list.
		return torgInfoList.get(position).getOrgserverid();
	}
	
	public void refreshData(List<TorgInfo> data){
		// A null list keeps the current data, but the views are still told to refresh.
		if(data != null){
			this.torgInfoList = data;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TorgInfo tinfo = torgInfoList.get(position);
		// Always inflate a fresh row so the selection styling never carries over
		View view = LayoutInflater.from(torgContext).inflate(R.layout.contacts_person_groupmenu_item,null);

		TextView btn_groupmenu = (TextView)view.findViewById(R.id.btn_groupmenu);
		LinearLayout groupLayout = (LinearLayout)view.findViewById(R.id.groupLayout);
		btn_groupmenu.setText(tinfo.getShortname());
		
		if(ContactMainActivity.CURRENT_TORGINFO_ID == tinfo.getOrgserverid()){
			btn_groupmenu.setTextColor(colors);
			groupLayout.setBackgroundResource(R.drawable.person_group_select);
		}

		return view;
	}
}
