/*
 * Shows a list of SmsInfo messages as chat-style rows. Each row uses one inflated layout that
 * holds both a received block and a sent block, and only one of them is shown. setData replaces
 * the list; addItem, addAll and removeItem grow or shrink it, each followed by a redraw. When a
 * row is bound, the holder switches on the message's type code: 1 draws it as received, 2 to 6
 * draw it as outgoing with a date label and status that vary by code, and any other code is drawn
 * like 2.
 */
package com.huaban.ui.view.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.message.bean.SmsInfo;
import com.huaban.ui.view.message.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SmsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Null until data arrives; getCount treats null as empty, and the add methods create a list on
	 * demand.
	 */
	private List<SmsInfo> mData;

	public SmsAdapter(Context mContext) {
		mInflater = LayoutInflater.from(mContext);
	}

	public SmsAdapter(Context mContext, List<SmsInfo> smsInfo) {
		mInflater = LayoutInflater.from(mContext);
		mData = smsInfo;
	}

	/**
	 * Keeps the given list itself, so later addItem or removeItem calls change the caller's list
	 * too.
	 */
	public void setData(List<SmsInfo> smsInfo) {
		mData = smsInfo;
		notifyDataSetChanged();
	}

	public void addItem(SmsInfo smsInfo) {
		if (mData == null)
			mData = new ArrayList<SmsInfo>();
		mData.add(smsInfo);
		notifyDataSetChanged();
	}

	/**
	 * smsInfo must be non-null; only mData is created when missing.
	 */
	public void addAll(List<SmsInfo> smsInfo) {
		if (mData == null)
			mData = new ArrayList<SmsInfo>();
		mData.addAll(smsInfo);
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first element equal to smsInfo. A redraw happens even when nothing matched.
	 */
	public void removeItem(SmsInfo smsInfo) {
		if (mData != null) {
			mData.remove(smsInfo);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public SmsInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever an item is added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageRecordAdapterViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sms_listview_item, null);
			viewHolder = new MessageRecordAdapterViewHolder(convertView);
		} else {
			// The holder was attached as this view's tag in its constructor.
			viewHolder = (MessageRecordAdapterViewHolder) convertView.getTag();
		}
		viewHolder.setData(getItem(position));
		return viewHolder.getView();
	}

	private class MessageRecordAdapterViewHolder {
		View parent;
		View sms_receive_layout;
		TextView sms_receive_body;
		TextView sms_receive_date;
		View sms_send_layout;
		TextView sms_send_body;
		TextView sms_send_date;
		TextView sms_send_status;

		public MessageRecordAdapterViewHolder(View convertView) {
			convertView.setTag(this);
			parent = convertView;
			sms_receive_layout = parent
					.findViewById(R.id.sms_receive_layout);
			sms_receive_body = (TextView) parent
					.findViewById(R.id.sms_receive_body);
			sms_receive_date = (TextView) parent
					.findViewById(R.id.sms_receive_date);

			sms_send_layout = parent
					.findViewById(R.id.sms_send_layout);
			sms_send_body = (TextView) parent
					.findViewById(R.id.sms_send_body);
			sms_send_date = (TextView) parent
					.findViewById(R.id.sms_send_date);
			sms_send_status = (TextView) parent
					.findViewById(R.id.sms_send_status);
		}

		public View getView() {
			return parent;
		}

		/**
		 * The type code picks the renderer; codes outside 1 to 6 fall through to the sent style.
		 */
		public void setData(SmsInfo pData) {
			switch (pData.getType()) {
			case 1:
				setReceiveData(pData);
				break;
			case 2:
				setSentData(pData);
				break;
			case 3:
				setDraftData(pData);
				break;
			case 4:
				setSendingData(pData);
				break;
			case 5:
				setFailedData(pData);
				break;
			case 6:
				setQueuedData(pData);
				break;
			default:
				setSentData(pData);
				break;
			}
		}

		private void setReceiveData(SmsInfo pData) {
			// Both blocks' visibility is set on every bind because a recycled row may last have
			// shown the other direction.
			sms_receive_layout.setVisibility(View.VISIBLE);
			sms_send_layout.setVisibility(View.GONE);

			sms_receive_body.setText(pData.getBody());
			sms_receive_date
					.setText("接收："
							+ DateUtils.getMM_dd_HH_mm(pData.getDate()));
		}

		private void setSentData(SmsInfo pData) {
			sms_receive_layout.setVisibility(View.GONE);
			sms_send_layout.setVisibility(View.VISIBLE);

			// A non-empty name becomes a recipient prefix: name A and body hi give "( To:A ) hi".
			if (!TextUtils.isEmpty(pData.getName())) {
				sms_send_body.setText("( To:" + pData.getName() + " ) "
						+ pData.getBody());
			} else {
				sms_send_body.setText(pData.getBody());
			}
			sms_send_date.setText("发送："
					+ DateUtils.getMM_dd_HH_mm(pData.getDate()));

			// Sent rows show their status only as a background image, and clearing the text
			// removes any "sending" or "queued" text a recycled row left behind.
			sms_send_status.setText("");
			sms_send_status.setBackgroundResource(R.drawable.sms_send_success);
		}

		private void setDraftData(SmsInfo pData) {
			sms_receive_layout.setVisibility(View.GONE);
			sms_send_layout.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(pData.getName())) {
				sms_send_body.setText("( To:" + pData.getName() + " ) "
						+ pData.getBody());
			} else {
				sms_send_body.setText(pData.getBody());
			}
			sms_send_date.setText("存稿："
					+ DateUtils.getMM_dd_HH_mm(pData.getDate()));

			sms_send_status.setText("");
			// Drafts reuse type 5's failed image and differ from failed rows only in the date
			// label.
			sms_send_status.setBackgroundResource(R.drawable.sms_send_failed);
		}

		private void setSendingData(SmsInfo pData) {
			sms_receive_layout.setVisibility(View.GONE);
			sms_send_layout.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(pData.getName())) {
				sms_send_body.setText("( To:" + pData.getName() + " ) "
						+ pData.getBody());
			} else {
				sms_send_body.setText(pData.getBody());
			}
			sms_send_date.setText("发送："
					+ DateUtils.getMM_dd_HH_mm(pData.getDate()));

			sms_send_status.setText("发送中...");
			// The background is removed so a recycled row keeps no success or failed image behind
			// the text.
			sms_send_status.setBackgroundDrawable(null);
		}

		private void setFailedData(SmsInfo pData) {
			sms_receive_layout.setVisibility(View.GONE);
			sms_send_layout.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(pData.getName())) {
				sms_send_body.setText("( To:" + pData.getName() + " ) "
						+ pData.getBody());
			} else {
				sms_send_body.setText(pData.getBody());
			}
			sms_send_date.setText("发送："
					+ DateUtils.getMM_dd_HH_mm(pData.getDate()));

			sms_send_status.setText("");
			sms_send_status.setBackgroundResource(R.drawable.sms_send_failed);
		}

		private void setQueuedData(SmsInfo pData) {
			sms_receive_layout.setVisibility(View.GONE);
			sms_send_layout.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(pData.getName())) {
				sms_send_body.setText("( To:" + pData.getName() + " ) "
						+ pData.getBody());
			} else {
				sms_send_body.setText(pData.getBody());
			}
			sms_send_date.setText("发送："
					+ DateUtils.getMM_dd_HH_mm(pData.getDate()));

			// Queued rows differ from sending ones only in this status text.
			sms_send_status.setText("等待发送");
			sms_send_status.setBackgroundDrawable(null);
		}

	}

}
