/*
 * Lists OrgInfoItem entries in mm_org_dialog_item rows: the name, a blue check mark where isFlag
 * is true, and a divider line below every row but the last. It follows OrgListAdapter but reads
 * the name and flag from OrgInfoItem.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.OrgInfoItem;

import java.util.ArrayList;
import java.util.List;

public class QudianAdapter extends BaseAdapter{

    List<OrgInfoItem> orglist = new ArrayList<OrgInfoItem>();
    private Context context;
    
    
	public QudianAdapter(List<OrgInfoItem> orglist, Context context) {
		super();
		// The field's initial empty list is replaced by the caller's list, which must not be null
		// since getCount calls size on it; later edits to that list show on the next redraw.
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
		OrgInfoItem orgInfo = orglist.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mm_org_dialog_item, null);
		}
		TextView itemText = (TextView)convertView.findViewById(R.id.huaban_orgitem_text);
		itemText.setText(orgInfo.getName());
		ImageView checkImage = (ImageView) convertView.findViewById(R.id.mm_checkbox);
		ImageView line = (ImageView) convertView.findViewById(R.id.line);
		if( orgInfo.isFlag() ){
			checkImage.setBackgroundResource(R.drawable.radio_check_mark_blue);
		}else{
			// Passing 0 removes the check mark, which is needed because a recycled row may still
			// show the previous entry's flag.
			checkImage.setBackgroundResource(0);
		}
		//最后一个checkbox不显示线条
		if( position == getCount()  - 1){
			// In a list of one entry, position 0 is also the last, so that single row has no line.
			line.setVisibility(View.INVISIBLE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
