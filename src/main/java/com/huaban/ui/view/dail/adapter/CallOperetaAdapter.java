/*
 * Supplies a fixed menu of seven call actions, each row an icon and a label chosen by position.
 * Rows are inflated once and reused, and each call to getView sets the row's text and icon again.
 */
package com.huaban.ui.view.dail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.contacts.intface.ContactMainInterface;

public class CallOperetaAdapter extends BaseAdapter{
	private Context context;
	private int contactType;
	
	/**
	 * type is compared with ContactMainInterface.GROUP_CONTACTS to pick the wording of row 3.
	 */
	public CallOperetaAdapter(Context context, int type){
		this.context = context;
		this.contactType = type;
	}
	
	@Override
	public int getCount() {
		return 7;
	}

	@Override
	public Object getItem(int position) {
		// Items are just their positions; callers identify the chosen action by its index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.sms_thread_dialog_operta_item, null);
		}
		ImageView iconView = (ImageView)convertView.findViewById(R.id.huaban_operta_ico);
		// Reused rows are made visible again, so an icon is always shown.
		iconView.setVisibility(View.VISIBLE);
		
		TextView opertaText = (TextView)convertView.findViewById(R.id.huaban_operta_text);
		
		switch (position) {
		case 0:
			opertaText.setText("话伴呼叫");
			iconView.setImageResource(R.drawable.search_huab_call);
			break;
		case 1:
			opertaText.setText("手机呼叫");
			iconView.setImageResource(R.drawable.search_huaban_modelcall);
			break;
		case 2:
			opertaText.setText("手机信息");
			iconView.setImageResource(R.drawable.call_record_long_click_msm_send_on);
			break;
		case 3:
			// GROUP_CONTACTS rows offer viewing details; any other type offers adding them.
			if( contactType == ContactMainInterface.GROUP_CONTACTS){
				opertaText.setText("查看详情 ");
				iconView.setImageResource(R.drawable.search_lookcontact);
			}else{
				opertaText.setText("添加详情 ");
				iconView.setImageResource(R.drawable.search_addcontact);
			}
			break;
		case 4:
			opertaText.setText("复制号码");
			iconView.setImageResource(R.drawable.call_record_long_click_copy_phone_on);
			break;
		case 5:
			opertaText.setText("删除记录");
			iconView.setImageResource(R.drawable.call_record_long_click_del_record_on);
			break;
		case 6:
			opertaText.setText("拨号前编辑");
			iconView.setImageResource(R.drawable.edit_before_call);
			break;
		}
		return convertView;
	}

}
