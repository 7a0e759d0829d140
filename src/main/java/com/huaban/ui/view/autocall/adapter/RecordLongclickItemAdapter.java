/*
 * A menu adapter for the long-click list. Each row is just its position, shown through a shared
 * text layout whose label is picked by position. The number of rows depends on the type and state
 * fixed at construction. That count decides whether the third label is ever reached. Holders are
 * kept in the view tag so that recycled rows skip the findViewById lookup.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huaban.R;

public class RecordLongclickItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private int type;
	private int state;
	
	public RecordLongclickItemAdapter(Context pContext, int pType,int pState) {
		context = pContext;
		mInflater = LayoutInflater.from(pContext);
		type = pType;
		state = pState;
	}

	@Override
	public int getCount() {
		// With state 2, types 0 and 2 give 3 rows and other types give 2. Any other state gives 2
		// rows. For example, state 2 with type 1 shows only positions 0 and 1.
		int count = 2;
		switch (state) {
		case 2:
			if(type == 0 || type == 2){
				count = 3;
			}else{
				count = 2;
			}
			break;
		default:
			break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, so click handlers map the chosen index straight to a
		// menu action.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageRecordAdapterViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.autocall_longclick_listview_item,null);
			holder = new MessageRecordAdapterViewHolder(convertView);
		} else {
			// The tag was set by the holder constructor when this row was inflated.
			holder = (MessageRecordAdapterViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return holder.getView();
	}

	private class MessageRecordAdapterViewHolder {
		View parent;
		private TextView type_text;
		
		public MessageRecordAdapterViewHolder(View pConvertView) {
			pConvertView.setTag(this);
			parent = pConvertView;
			
			type_text = (TextView) pConvertView.findViewById(R.id.type_text);
		}

		public View getView() {
			return parent;
		}

		public void setData(int position) {
			
			// Position 0 is the single delete label, 1 is the delete-all label, and 2 is the
			// start-from-this-record label. Position 2 exists only when getCount returns 3.
			switch (position) {
			case 0:
				type_text.setText("删除");
				break;
			case 1:
				type_text.setText("删除全部");
				break;
			case 2:
				type_text.setText("从此记录开始");
				break;
			default:
				break;
			}
			
		}
	}
}
