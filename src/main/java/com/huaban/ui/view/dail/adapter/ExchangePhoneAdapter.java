/*
 * Feeds a list view with rows for ExchangePhoneBean entries. Each row shows the bean's exclusive
 * phone string, a type icon and a selection mark. Callers replace or extend the backing list
 * through setData, addItem and addAll, and each of these calls notifyDataSetChanged so the list
 * redraws. getView inflates list_viwe_out_phone_set once for each new row and reuses recycled rows
 * through a holder stored in the view's tag. The holder's setData then fills the row from the bean
 * at that position.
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
import com.huaban.ui.view.dail.bean.DialBeanHolder;
import com.huaban.ui.view.dail.bean.ExchangePhoneBean;

import java.util.ArrayList;
import java.util.List;

public class ExchangePhoneAdapter extends BaseAdapter {
	
	/**
	 * Backing rows; may stay null until setData or a first add, and getCount reports zero while it
	 * is null. The list is held by reference, not copied, so changes made through another
	 * reference to it appear only after a notify.
	 */
	private List<ExchangePhoneBean> mData ; 
	private LayoutInflater mInflater ; 
	private Context mContext; 
	
	public ExchangePhoneAdapter(Context pContext){
		mInflater = LayoutInflater.from(pContext) ; 
		mContext = pContext ; 
	}
	public ExchangePhoneAdapter(Context pContext,List<ExchangePhoneBean> pBuddyInfo){
		mInflater = LayoutInflater.from(pContext) ; 
		mData = pBuddyInfo ; 
		mContext = pContext ; 
	}
	
	public void setData(List<ExchangePhoneBean> pBuddyInfo ){
		// Replaces the list wholesale; passing null empties the view, since getCount maps null to
		// zero.
		mData = pBuddyInfo ; 
		notifyDataSetChanged() ; 
	}
	
	public void addItem (ExchangePhoneBean pBuddyInfo) {
		// Created lazily so adding works even when the adapter was built with the one-argument
		// constructor.
		if (mData == null) {
			mData = new ArrayList<ExchangePhoneBean>() ; 
		}
		mData.add(pBuddyInfo) ; 
		notifyDataSetChanged() ; 
	}
	
	public void addAll(List<ExchangePhoneBean> pBuddyInfo){
		// Same lazy creation as in addItem, so the first batch of rows can arrive before any
		// setData call.
		if (mData == null) {
			mData = new ArrayList<ExchangePhoneBean>() ; 
		}
		mData.addAll(pBuddyInfo) ; 
		notifyDataSetChanged() ; 
		
	}
	
	public void removeItem (DialBeanHolder pBuddyInfo) {
		// Does nothing when no list is held; otherwise removal goes by the list's equality match,
		// and the view is refreshed whether or not an element matched.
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
	public ExchangePhoneBean getItem(int position) {
		// No null check here; the list view only asks for positions below getCount, which is zero
		// while mData is null.
		return mData.get(position) ; 
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the bean, after inserts
		// or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageRecordAdapterViewHolder viewHolder ; 
		// A null convertView means no recycled row is available, so a fresh row is inflated and
		// its holder created. The holder tags itself onto the view, which is what lets the else
		// branch recover it through getTag.
		if (null == convertView) {
			convertView =mInflater.inflate(R.layout.list_viwe_out_phone_set, null);
			viewHolder = new MessageRecordAdapterViewHolder(convertView) ; 
		} else {
			viewHolder = (MessageRecordAdapterViewHolder) convertView.getTag() ; 
		}
		
		// The text and both images are rewritten on each bind, so nothing from a recycled row's
		// earlier item survives.
		viewHolder.setData(getItem(position)) ; 
		return viewHolder.getView();
	}
	
	/**
	 * Caches the three child views of one row so findViewById runs once per inflated row rather
	 * than on every bind.
	 */
	private class MessageRecordAdapterViewHolder {
		
		View parent ; 
		ImageView out_phone_set_type_img ;  
		TextView out_phone_set_text ; 
		ImageView select_icon_for_out_phone ; 
		
		public MessageRecordAdapterViewHolder(View convertView) {
			// Tagging before the lookups ties this holder to the view for its whole life, which
			// getView relies on when the row is recycled.
			convertView.setTag(this) ; 
			parent = convertView ; 
			out_phone_set_type_img = (ImageView) parent.findViewById(R.id.out_phone_set_type_img) ; 
			out_phone_set_text = (TextView) parent.findViewById(R.id.out_phone_set_text) ; 	
			select_icon_for_out_phone = (ImageView) parent.findViewById(R.id.select_icon_for_out_phone);
		}
		
		public View getView() {
			return parent ; 
		}
		
		public void setData(ExchangePhoneBean pData) {
			
			// Text comes straight from getExclusivePhone.
			out_phone_set_text.setText(pData.getExclusivePhone());
			proImageByType(pData);
			
		}
		
		/**
		 * 根据获取到的type ,初始化界面
		 */
		private void proImageByType(ExchangePhoneBean pData ){
			
			// Type 0 uses the hide-number image, 1 and 2 the line image, and 3, 4 and 6 the
			// switchboard image. Any other type, including 5, clears both images, so a recycled
			// row does not keep the previous row's icons. isBing picks the selected or unselected mark.
			switch(pData.getType()){
				case 0:
					out_phone_set_type_img.setImageResource(R.drawable.call_record_show_phone_hide_phone_on);
					if(pData.isBing()){
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_selected);
					}else{
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_select);
					}
					//隐藏我的手机号码
					break;
				case 1:
					out_phone_set_type_img.setImageResource(R.drawable.call_record_show_phone_huaban_line_on);
					if(pData.isBing()){
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_selected);
					}else{
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_select);
					}
					//花瓣线路
					break;
				case 2:
					out_phone_set_type_img.setImageResource(R.drawable.call_record_show_phone_huaban_line_on);
					if(pData.isBing()){
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_selected);
					}else{
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_select);
					}
					//花瓣线路
					break;
				case 3:
					out_phone_set_type_img.setImageResource(R.drawable.call_record_show_phone_switchboard_on);
					if(pData.isBing()){
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_selected);
					}else{
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_select);
					}
					//总机
					break;
				// Example: a bean of type 4 with isBing true gets the switchboard image and the
				// selected mark, exactly as type 3 or 6 would.
				case 4:
					out_phone_set_type_img.setImageResource(R.drawable.call_record_show_phone_switchboard_on);
					if(pData.isBing()){
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_selected);
					}else{
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_select);
					}
					//总机
					break;
				case 6:
					out_phone_set_type_img.setImageResource(R.drawable.call_record_show_phone_switchboard_on);
					if(pData.isBing()){
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_selected);
					}else{
						select_icon_for_out_phone.setImageResource(R.drawable.call_record_show_phone_select);
					}
					//总机
					break;
				default:
					out_phone_set_type_img.setImageDrawable(null);
					select_icon_for_out_phone.setImageDrawable(null);
					break;
			}
		}
	}
	
}
