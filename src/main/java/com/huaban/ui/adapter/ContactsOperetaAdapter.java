/*
 * Supplies a fixed seven-row menu of contact actions for a dialog list. Each row inflates one item
 * layout and gets an icon and label chosen by its position. Count, item and id all come from the
 * position alone, so callers identify the chosen action by its index.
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

public class ContactsOperetaAdapter extends BaseAdapter {

	private Context context;
	public ContactsOperetaAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		// Fixed at seven to match cases 0 to 6 in getView, so the two must change together.
		return 7;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_dialog_operta_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.huaban_operta_ico);
		TextView textView = (TextView) convertView.findViewById(R.id.huaban_operta_text);
		// Every case sets both the icon and the text, so a recycled convertView never keeps the
		// previous row's content.
		switch (position) {
		case 0:
			imageView.setImageResource(R.drawable.btn_huaban_call);
			textView.setText("话伴呼叫");
			break;
		case 1:
			imageView.setImageResource(R.drawable.btn_phone_call);
			textView.setText("手机呼叫");
			break;
		case 2:
			imageView.setImageResource(R.drawable.btn_phone_sms);
			textView.setText("手机信息");
			break;
		case 3:
			imageView.setImageResource(R.drawable.btn_send_userinfo);
			textView.setText("发送名片");
			break;
		case 4:
			imageView.setImageResource(R.drawable.btn_edit_contacts);
			textView.setText("编辑联系人");
			break;
		case 5:
			imageView.setImageResource(R.drawable.btn_delete_contacts);
			textView.setText("删除联系人 ");
			break;
		case 6:
			imageView.setImageResource(R.drawable.share);
			textView.setText("推荐分享 ");
			break;
		}
		return convertView;
	}

}
