/*
 * Feeds a list view with the call entries of one DialBean. Each row shows an icon for the call
 * type and a line made of the entry's date string, a separator and its duration string. The
 * adapter holds the bean, not a list: add and remove calls are forwarded to the bean's own
 * DialItem methods, then notifyDataSetChanged redraws. getCount and getItem read the bean's
 * getDialItems list. Rows are inflated from sms_thread_dialog_operta_item and recycled through a
 * holder kept in the view's tag.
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
import com.huaban.ui.view.dail.bean.DialBean;
import com.huaban.ui.view.dail.bean.DialItem;
import com.huaban.ui.view.message.utils.DateUtils;

import java.util.List;

public class ShowAllCallOperetaAdapter extends BaseAdapter {
	
	/**
	 * Every mutator silently does nothing while this is null, and getCount then returns zero.
	 */
	private DialBean mData ; 
	private LayoutInflater mInflater ; 
	
	public ShowAllCallOperetaAdapter(Context pContext,DialBean pBuddyInfo){
		mInflater = LayoutInflater.from(pContext) ; 
		mData = pBuddyInfo ; 
		
	}
	
	public void setData(DialBean pBuddyInfo ){
		mData = pBuddyInfo ; 
		notifyDataSetChanged() ; 
	}
	
	public void addItem (DialItem pBuddyInfo) {
		if (mData != null) {
			mData.addDialItem(pBuddyInfo);
			notifyDataSetChanged() ; 
		}
	}
	
	public void addAll(List<DialItem> pBuddyInfo){
		if (mData != null) {
			mData.addAllDialItem(pBuddyInfo);
			notifyDataSetChanged() ; 
		}

	}
	
	public void removeItem (DialItem pBuddyInfo) {
		if (mData != null) {
			mData.removeDialItem(pBuddyInfo);
			notifyDataSetChanged() ; 
		}
	}
	/**
	 * Removes by position, unlike the overload above, which removes a given item.
	 */
	public void removeItem(int index){
		if (mData != null) {
			mData.removeDialItem(index);
			notifyDataSetChanged() ; 
		}
	}
	@Override
	public int getCount() {
		// Zero when either the bean or its item list is null, which keeps getItem from being
		// called on a missing list.
		return mData != null && mData.getDialItems() != null ? mData.getDialItems().size() : 0;
	}

	@Override
	public DialItem getItem(int position) {
		// The cast narrows whatever element type getDialItems returns to DialItem.
		return (DialItem) mData.getDialItems().get(position) ; 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageRecordAdapterViewHolder viewHolder ; 
		// On first use the row is inflated and the holder attaches itself as the view's tag; on
		// reuse the tag gives back that same holder.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.sms_thread_dialog_operta_item, null) ; 
			viewHolder = new MessageRecordAdapterViewHolder(convertView) ; 
		} else {
			viewHolder = (MessageRecordAdapterViewHolder) convertView.getTag() ; 
		}
		
		viewHolder.setData(getItem(position)) ; 
		return viewHolder.getView();
	}
	
	private class MessageRecordAdapterViewHolder {
		
		
		ImageView iconView ; 
		TextView opertaText ; 
		View parent;
		
		public MessageRecordAdapterViewHolder(View convertView) {
			convertView.setTag(this) ; 
			parent = convertView ; 
			iconView = (ImageView) convertView.findViewById(R.id.huaban_operta_ico) ; 
			opertaText = (TextView) convertView.findViewById(R.id.huaban_operta_text) ; 
			
		}
		
		public View getView() {
			return parent ; 
		}
		
		public void setData(DialItem pData) {
			
			proCallTypeIcon(iconView , pData.getType());
			// Joins the date, DateUtils.spaceStr and the duration; a null from either getter
			// prints as the text null.
			opertaText.setText(pData.getDateStr() + DateUtils.spaceStr + pData.getDuratationStr());
			
		}
		
		/**
		 * 通话类型显示
		 */
		private void proCallTypeIcon(ImageView pImageView , int pType){
			
			// Types 1 to 4 each get their own icon. Any other value, such as 0 or 5, falls back to
			// the callout_on icon used for type 2, so every row always has an image set.
			switch(pType){
				case 1:
					pImageView.setImageResource(R.drawable.callin_on);
					break;
				case 2:
					pImageView.setImageResource(R.drawable.callout_on);
					break;
				case 3:
					pImageView.setImageResource(R.drawable.callnot_on);
					break;
				case 4:
					pImageView.setImageResource(R.drawable.huaban_call_icon_on);
					break;
				default :
					pImageView.setImageResource(R.drawable.callout_on);
					break;
			}
			
		}
		
		
	}
	
}
