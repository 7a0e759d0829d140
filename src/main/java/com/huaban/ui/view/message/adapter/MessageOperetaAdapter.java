/*
 * Supplies the fixed rows of a message action menu, each an icon and a label picked from the row
 * position and the type given at construction. Type 1 gives four rows (forward, copy, delete,
 * details) with no resend entry. Every other type, including 2, gives five rows in the same order.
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

public class MessageOperetaAdapter extends BaseAdapter {
	private Context context;
	private int type;

	public MessageOperetaAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		// Only type 1 shortens the list, and getView reads no position past this count, so its
		// inner default branches are not reached.
		int count = 5;
		switch (type) {
		case 1:
			count = 4;
			break;
		default:
			break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The item is the row position itself, so what an item means depends on type: position 1
		// is resend for type 2 but copy for type 1.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated once per row; the label and icon below are set again on every bind.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sms_thread_dialog_operta_item, null);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.huaban_operta_ico);
		image.setVisibility(View.VISIBLE);
		TextView title = (TextView) convertView
				.findViewById(R.id.huaban_operta_text);
		switch (type) {

		// Java matches case labels whatever their order, so this default handles only types other
		// than 1 and 2. Its rows are identical to type 2's.
		default:
			switch (position) {
			case 0:
				title.setText("转发信息 ");
				image.setImageResource(R.drawable.sms_forward);
				break;
			case 1:
				title.setText("重发信息 ");
				image.setImageResource(R.drawable.sms_resend);
				break;
			case 2:
				title.setText("复制文本内容 ");
				image.setImageResource(R.drawable.sms_copy);
				break;
			case 3:
				title.setText("删除信息");
				image.setImageResource(R.drawable.sms_delete);
				break;
			case 4:
				title.setText("查看信息详情 ");
				image.setImageResource(R.drawable.sms_details);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (position) {
			case 0:
				title.setText("转发信息 ");
				image.setImageResource(R.drawable.sms_forward);
				break;
			case 1:
				title.setText("复制文本内容 ");
				image.setImageResource(R.drawable.sms_copy);
				break;
			case 2:
				title.setText("删除信息 ");
				image.setImageResource(R.drawable.sms_delete);
				break;
			case 3:
				title.setText("查看信息详情 ");
				image.setImageResource(R.drawable.sms_details);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (position) {
			case 0:
				title.setText("转发信息 ");
				image.setImageResource(R.drawable.sms_forward);
				break;
			case 1:
				title.setText("重发信息 ");
				image.setImageResource(R.drawable.sms_resend);
				break;
			case 2:
				title.setText("复制文本内容 ");
				image.setImageResource(R.drawable.sms_copy);
				break;
			case 3:
				title.setText("删除信息");
				image.setImageResource(R.drawable.sms_delete);
				break;
			case 4:
				title.setText("查看信息详情 ");
				image.setImageResource(R.drawable.sms_details);
				break;
			default:
				break;
			}
			break;

		}

		return convertView;
	}

}
