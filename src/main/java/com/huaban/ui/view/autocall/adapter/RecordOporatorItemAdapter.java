/*
 * An adapter for a fixed four-entry operator menu. Each row inflates the shared long-click item
 * layout, and its holder sets the text label by row position. The holder is stored as the view tag
 * so recycled rows reuse it instead of looking up the text view again.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huaban.R;

public class RecordOporatorItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private int type;
	private int state;
	
	public RecordOporatorItemAdapter(Context pContext, int pType,int pState) {
		context = pContext;
		mInflater = LayoutInflater.from(pContext);
		type = pType;
		state = pState;
	}

	@Override
	public int getCount() {
		// Must match the cases 0 to 3 in the holder's setData. Adding a menu entry means changing
		// both.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position, so callers act on the chosen index directly.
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
			
			// Position 0 is the redial entry. Positions 1 to 3 record the call result as empty
			// number, connected or not connected.
			switch (position) {
			case 0:
				type_text.setText("重拨该号码(暂停后才能重拨)");
				break;
			case 1:
				type_text.setText("记录该号码的呼叫结果为空号");
				break;
			case 2:
				type_text.setText("记录该号码的呼叫结果为接通");
				break;
			case 3:
				type_text.setText("记录该号码的呼叫结果为未接通");
				break;
			default:
				break;
			}
			
		}
	}
}
