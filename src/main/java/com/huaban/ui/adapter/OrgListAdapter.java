/*
 * Lists OrgEntry items as single-choice rows of mm_org_dialog_item, showing each organization
 * name, a blue check mark where isChecked is true, and a divider under every row but the last.
 * Rows are recycled through convertView. The caller's list is used directly, so flag changes made
 * in that list show on the next redraw.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.e9.common.bean.OrgEntry;
import com.huaban.R;

import java.util.ArrayList;
import java.util.List;

public class OrgListAdapter extends BaseAdapter{

    List<OrgEntry> orglist = new ArrayList<OrgEntry>();
    private Context context;
    
    
	public OrgListAdapter(List<OrgEntry> orglist, Context context) {
		super();
		// Replaces the empty list from the field initializer with the caller's list, which must
		// not be null because getCount calls size on it.
		this.orglist = orglist;
		this.context = context;
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return orglist.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return orglist.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrgEntry orgInfo = orglist.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mm_org_dialog_item, null);
		}
		TextView itemText = (TextView)convertView.findViewById(R.id.huaban_orgitem_text);
		itemText.setText(orgInfo.getOrgName());
		ImageView checkImage = (ImageView) convertView.findViewById(R.id.mm_checkbox);
		ImageView line = (ImageView) convertView.findViewById(R.id.line);
		if( orgInfo.isChecked() ){
			checkImage.setBackgroundResource(R.drawable.radio_check_mark_blue);
		}else{
			// Resource 0 clears the background, which matters because a recycled row may still
			// carry the previous entry's check mark.
			checkImage.setBackgroundResource(0);
		}
		//最后一个checkbox不显示线条
		if( position == getCount()  - 1){
			// With three entries, only position 2 hides its line; INVISIBLE keeps the space the
			// line occupies.
			line.setVisibility(View.INVISIBLE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
