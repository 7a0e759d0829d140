/*
 * Builds a fixed three-row operation menu, each row an icon and a caption chosen by position. The
 * dialog that shows it acts on the clicked position, so the row order here sets which action each
 * position means.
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

/**
 * 组织联系人操作菜单：话伴呼叫、话伴信息、查看详情，位置与 ContactMainActivity.groupDialogItemClickListener 一致。
 */
public class GroupContactsOperetaAdapter extends BaseAdapter {

	private Context context;

	public GroupContactsOperetaAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Always three rows, so positions run 0 to 2 and match the cases in getView.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// The item is just the position boxed as an Integer; the menu holds no data objects.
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
		// Each case sets both icon and text, so a recycled row never keeps the previous row's
		// content.
		switch (position) {
		case 0:
			imageView.setImageResource(R.drawable.btn_huaban_call);
			textView.setText("话伴呼叫");
			break;
		case 1:
			imageView.setImageResource(R.drawable.btn_huaban_im_sms);
			textView.setText("话伴信息");
			break;
		case 2:
			imageView.setImageResource(R.drawable.btn_query_details);
			textView.setText("查看详情");
			break;
		}
		return convertView;
	}

}
