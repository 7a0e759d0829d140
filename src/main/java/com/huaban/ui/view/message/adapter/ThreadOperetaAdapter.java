/*
 * Supplies the rows of an operation menu for a message thread. The type given at construction
 * fixes the row count: four rows for type 0 and one row for any other type. For type 0,
 * contactType picks which label and icon the third row gets. Every non-zero type renders the same
 * single row with the sms_delete icon. Rows are built directly in getView with no holder.
 */
package com.huaban.ui.view.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;

/**
 * thread的操作选择adapter.
 */
public class ThreadOperetaAdapter extends BaseAdapter {
	/**
	 * Menu mode: 0 gives the full four-row menu, any other value gives the single sms_delete row.
	 */
	private int type;
	/**
	 * Read only for row 2 of mode 0; 0 selects the search_lookcontact row, any other value the
	 * search_addcontact row.
	 */
	private int contactType;
	private Context context;
	
	public ThreadOperetaAdapter(Context context, int type, int contactType) {
		this.context = context;
		this.type = type;
		this.contactType = contactType;
	}

	/**
	 * Exposes the mode chosen at construction.
	 */
	public int getType() {
		return type;
	}
	
	@Override
	public int getCount() {
		switch (type) {
		case 0:
			return 4;
			
		default:
			return 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; both child views are looked up again on every call
		// because no holder is stored.
		View itemConvertView  = convertView;
		if (itemConvertView == null) {
			itemConvertView = LayoutInflater.from(context).inflate(R.layout.sms_thread_dialog_operta_item, null);
		}
		ImageView iconView = (ImageView)itemConvertView.findViewById(R.id.huaban_operta_ico);
		// Forced visible on every call so a recycled row always shows its icon.
		iconView.setVisibility(View.VISIBLE);
		TextView opertaText = (TextView)itemConvertView.findViewById(R.id.huaban_operta_text);
		
		switch (type) {
		case 0:
			switch (position) {
			case 0:
				opertaText.setText("\u8bdd\u4f34\u547c\u53eb ");
				iconView.setImageResource(R.drawable.search_huab_call);	
				break;
			case 1:
				opertaText.setText("\u624b\u673a\u547c\u53eb ");
				iconView.setImageResource(R.drawable.search_huaban_modelcall);
				break;
			case 2:
				if(contactType == 0){
					opertaText.setText("\u67e5\u770b\u8be6\u60c5 ");
					iconView.setImageResource(R.drawable.search_lookcontact);
				} else {
					opertaText.setText("\u6dfb\u52a0\u8be6\u60c5 ");
					iconView.setImageResource(R.drawable.search_addcontact);
				}
				break;
			case 3:
				opertaText.setText("\u5220\u9664\u4fe1\u606f ");
				iconView.setImageResource(R.drawable.sms_delete);
				break;
			}
			break;
			
		// Modes 1, 2 and the default branch render identically: position 0 gets the sms_delete
		// label and icon, and getCount never asks for another position.
		case 1:
			switch (position) {
			case 0:
				opertaText.setText("\u5220\u9664\u4fe1\u606f ");
				iconView.setImageResource(R.drawable.sms_delete);
				break;
			}
			break;
			
		case 2:
			switch (position) {
			case 0:
				opertaText.setText("\u5220\u9664\u4fe1\u606f ");
				iconView.setImageResource(R.drawable.sms_delete);
				break;
			}
			break;

		default:
			switch (position) {
			case 0:
				opertaText.setText("\u5220\u9664\u4fe1\u606f ");
				iconView.setImageResource(R.drawable.sms_delete);
				break;
			}
			break;
		}
		
        return itemConvertView;
	}
}
