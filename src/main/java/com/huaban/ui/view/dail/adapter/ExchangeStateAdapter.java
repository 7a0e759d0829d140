/*
 * Feeds a list view with two-state rows built from StateBean entries, reusing the
 * list_viwe_out_phone_set row layout. Each row shows an online or offline label and icon, plus a
 * check mark when the bean is checked. List handling through setData, addItem, addAll and
 * removeItem follows the phone adapter's pattern, with each change followed by
 * notifyDataSetChanged. Rows are recycled through a holder kept in the view's tag.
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
import com.huaban.entity.StateBean;
import com.huaban.ui.view.dail.bean.DialBeanHolder;

import java.util.ArrayList;
import java.util.List;

public class ExchangeStateAdapter extends BaseAdapter {
	
	/**
	 * Null until set or first added; getCount treats null as an empty list, so getItem is never
	 * reached for it.
	 */
	private List<StateBean> mData ; 
	private LayoutInflater mInflater ; 
	private Context mContext; 
	
	public ExchangeStateAdapter(Context pContext){
		mInflater = LayoutInflater.from(pContext) ; 
		mContext = pContext ; 
	}
	public ExchangeStateAdapter(Context pContext,List<StateBean> pBuddyInfo){
		mInflater = LayoutInflater.from(pContext) ; 
		mData = pBuddyInfo ; 
		mContext = pContext ; 
	}
	
	public void setData(List<StateBean> pBuddyInfo ){
		mData = pBuddyInfo ; 
		notifyDataSetChanged() ; 
	}
	
	public void addItem (StateBean pBuddyInfo) {
		if (mData == null) {
			mData = new ArrayList<StateBean>() ; 
		}
		mData.add(pBuddyInfo) ; 
		notifyDataSetChanged() ; 
	}
	
	public void addAll(List<StateBean> pBuddyInfo){
		if (mData == null) {
			mData = new ArrayList<StateBean>() ; 
		}
		mData.addAll(pBuddyInfo) ; 
		notifyDataSetChanged() ; 
		
	}
	
	public void removeItem (DialBeanHolder pBuddyInfo) {
		// No-op when no list is held; otherwise the view is refreshed even if nothing matched.
		if (mData != null) {
			mData.remove(pBuddyInfo) ; 
			notifyDataSetChanged() ; 
		}
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public StateBean getItem(int position) {
		return mData.get(position) ; 
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageRecordAdapterViewHolder viewHolder ; 
		if (null == convertView) {
			convertView =mInflater.inflate(R.layout.list_viwe_out_phone_set, null);
			viewHolder = new MessageRecordAdapterViewHolder(convertView) ; 
		} else {
			viewHolder = (MessageRecordAdapterViewHolder) convertView.getTag() ; 
		}
		
		// The divider is looked up on every bind instead of being cached in the holder. The first
		// row hides it with INVISIBLE, which keeps its space, and every later row shows it, so a
		// recycled row is reset in both directions.
		ImageView line = (ImageView) convertView.findViewById(R.id.line);
		if(position == 0){
			line.setVisibility(View.INVISIBLE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		
		viewHolder.setData(getItem(position)) ; 
		return viewHolder.getView();
	}
	
	private class MessageRecordAdapterViewHolder {
		
		View parent ; 
		ImageView out_phone_set_type_img ;  
		TextView out_phone_set_text ; 
		ImageView select_icon_for_out_phone ; 
		
		public MessageRecordAdapterViewHolder(View convertView) {
			convertView.setTag(this) ; 
			parent = convertView ; 
			out_phone_set_type_img = (ImageView) parent.findViewById(R.id.out_phone_set_type_img) ; 
			out_phone_set_text = (TextView) parent.findViewById(R.id.out_phone_set_text) ; 	
			select_icon_for_out_phone = (ImageView) parent.findViewById(R.id.select_icon_for_out_phone);
		}
		
		public View getView() {
			return parent ; 
		}
		
		public void setData(StateBean pData) {
			
			// Both branches set the text and the icon, so a recycled row always shows the current
			// bean's state.
			if(pData.state){
				out_phone_set_text.setText(R.string.state_online);//在线
				out_phone_set_type_img.setImageResource(R.drawable.state_set_online);
			}else{
				out_phone_set_text.setText(R.string.state_offline);//离线
				out_phone_set_type_img.setImageResource(R.drawable.state_set_offline);
			}
			// Unchecked rows use INVISIBLE rather than GONE, so the mark's slot still takes space
			// and the row layout does not shift. The image resource is set only on the checked
			// path, since it is hidden otherwise.
			if(pData.checked){
				select_icon_for_out_phone.setImageResource(R.drawable.radio_check_mark);
				select_icon_for_out_phone.setVisibility(View.VISIBLE);
			}else{
				select_icon_for_out_phone.setVisibility(View.INVISIBLE);
			}
			
		}
	}
	
}
