/*
 * Lists SMS sending options from SmsTypeBean items, showing for each an icon and a title chosen by
 * its numeric type. setData swaps the list, addItem and addAll create it on demand, and each
 * change triggers a redraw. Rows reuse a phone-setting item layout with its selection icon hidden.
 * A divider image is shown on every row but the first.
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
import com.huaban.entity.SmsTypeBean;
import com.huaban.ui.view.dail.bean.DialBeanHolder;

import java.util.ArrayList;
import java.util.List;

public class SmsTypeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<SmsTypeBean> mData;

	public SmsTypeAdapter(Context mContext) {
		mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
	}

	public SmsTypeAdapter(Context mContext, List<SmsTypeBean> dialInfo) {
		mInflater = LayoutInflater.from(mContext);
		mData = dialInfo;
		this.mContext = mContext;
	}

	public void setData(List<SmsTypeBean> threadInfo) {
		mData = threadInfo;
		notifyDataSetChanged();
	}

	public void addItem(SmsTypeBean smsInfo) {
		if (mData == null)
			mData = new ArrayList<SmsTypeBean>();

		mData.add(smsInfo);
		notifyDataSetChanged();
	}

	public void addAll(List<SmsTypeBean> smsInfo) {
		if (mData == null)
			mData = new ArrayList<SmsTypeBean>();

		mData.addAll(smsInfo);
		notifyDataSetChanged();
	}

	public void removeItem(DialBeanHolder smsInfo) {
		if (mData != null) {
			mData.remove(smsInfo);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty until setData or an add method supplies one.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public SmsTypeBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageRecordAdapterViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_viwe_out_phone_set,
					null);
			viewHolder = new MessageRecordAdapterViewHolder(convertView);
		} else {
			viewHolder = (MessageRecordAdapterViewHolder) convertView.getTag();
		}

		// The divider is looked up on every bind rather than kept in the holder. Position 0 uses
		// INVISIBLE, which hides the divider but keeps its space in the layout.
		ImageView line = (ImageView) convertView.findViewById(R.id.line);
		if (position == 0) {
			line.setVisibility(View.INVISIBLE);
		} else {
			line.setVisibility(View.VISIBLE);
		}

		viewHolder.setData(getItem(position));
		return viewHolder.getView();
	}

	private class MessageRecordAdapterViewHolder {
		View parent;
		ImageView typeIcon;
		TextView title;
		ImageView select_icon;

		public MessageRecordAdapterViewHolder(View convertView) {
			convertView.setTag(this);
			parent = convertView;

			typeIcon = (ImageView) parent
					.findViewById(R.id.out_phone_set_type_img);

			title = (TextView) parent.findViewById(R.id.out_phone_set_text);

			select_icon = (ImageView) parent
					.findViewById(R.id.select_icon_for_out_phone);
			// Hidden once when the holder is built and not shown again, so recycled rows stay
			// without it.
			select_icon.setVisibility(View.GONE);
		}

		public View getView() {
			return parent;
		}

		public void setData(SmsTypeBean pData) {
			proImageByType(pData);
		}

		private void proImageByType(SmsTypeBean pData) {
			// Types 0 and 1 map to fixed icon and title resources. Any other type sets nothing, so
			// the row keeps whatever a recycled view last showed.
			switch (pData.type) {
			case 0:
				typeIcon.setImageResource(R.drawable.sms_type_huaban_icon);
				title.setText(R.string.sms_type_huaban);
				break;
			case 1:
				typeIcon.setImageResource(R.drawable.sms_type_shouji_icon);
				title.setText(R.string.sms_type_shouji);
				break;
			default:
				break;
			}
		}

	}
}
