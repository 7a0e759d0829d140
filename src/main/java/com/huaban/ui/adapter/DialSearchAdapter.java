/*
 * Extends the search results adapter for the dialer screen, giving each result row a call icon and
 * an operation bar with four buttons, which is shown only for a focused contact. Touches swap
 * pressed and normal drawables and, on release, post messages to the dialer's MainHandler or start
 * a contact activity directly. The messages are what 8 for calls with a phone, name and flag
 * bundle, 9 for SMS, and 10 or 11 for empty or non-empty results. getView wires listeners through
 * huabanCall and huabanTouch, which route to onTouchs and then operator, so the number picked in
 * getView is the one every action uses.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.ContactBean;
import com.huaban.ui.view.contacts.ContactAddManagerActivity;
import com.huaban.ui.view.contacts.GroupContactDetailsActivity;
import com.huaban.ui.view.contacts.PersonContactDetailsActivity;
import com.huaban.ui.view.dail.DialMainActivity;

import java.util.ArrayList;

/**
 * Description : 搜索联系人
 */
public class DialSearchAdapter extends SearchContactsAdapter {
	
	private Context context;
	/**
	 * Receives every message this adapter posts; no send checks it for null, so it must be set.
	 */
	private DialMainActivity.MainHandler mainHandler;
	
	public DialSearchAdapter(Context context, ArrayList<ContactBean> contactinfoList, int resource, int[] id, DialMainActivity.MainHandler handler) {
		super(context, contactinfoList, resource, id);
		mainHandler =handler ;
		this.context = context ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactBean contactInfo = contactInfoList.get(position);
		// Relies on the parent having set a ViewHolder as the view's tag; every listener below is
		// re-attached on each call, replacing the ones bound to the row's earlier contact.
		View view = super.getView(position, convertView, parent);
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.imgHuaBanCall.setVisibility(View.VISIBLE);
		viewHolder.driverLayout.setVisibility(View.VISIBLE);
		viewHolder.callBeanOperator= (LinearLayout) view.findViewById(R.id.call_bean_operator);
		viewHolder.touxiang.setVisibility(View.GONE);
		LinearLayout huabanCallLayout = (LinearLayout) view.findViewById(R.id.huaban_call_layout);
		LinearLayout phoneCallLayout = (LinearLayout) view.findViewById(R.id.phone_call_layout);
		LinearLayout messageLayout = (LinearLayout) view.findViewById(R.id.message_layout);
		LinearLayout detailsLayout = (LinearLayout) view.findViewById(R.id.details_layout);
		
		ImageView huabanCallIco = (ImageView) view.findViewById(R.id.huaban_call_ico);
		ImageView phoneCallIco = (ImageView) view.findViewById(R.id.phone_call_ico);
		ImageView messageIco = (ImageView) view.findViewById(R.id.message_ico);
		ImageView detailsIco = (ImageView) view.findViewById(R.id.details_ico);
		
		TextView huabanCallText = (TextView) view.findViewById(R.id.huaban_call_text);
		TextView phoneCallText = (TextView) view.findViewById(R.id.phone_call_text);
		TextView messageText = (TextView) view.findViewById(R.id.message_text);
		TextView detailsText = (TextView) view.findViewById(R.id.details_text);
		
		
		// A row whose name text comes out blank falls back to showing the contact's phone numbers.
		if("".equals(viewHolder.name.getText().toString().trim())){
			viewHolder.name.setText(contactInfo.getPhoneses()); 
		}
		
		// Only a focused contact shows the operation bar; hiding it otherwise also clears the bar
		// on recycled rows.
		if(contactInfo.isIsfoucs()) {
			viewHolder.callBeanOperator.setVisibility(View.VISIBLE);
		}else {
			viewHolder.callBeanOperator.setVisibility(View.GONE);
		}
		// The number used by all actions is the displayed phone text, unless that view is hidden,
		// in which case the contact's stored numbers are used.
		String phone = viewHolder.showphones.getText().toString() ;
		if(viewHolder.showphones.getVisibility() == View.GONE) {
			phone = contactInfo.getPhoneses() ;
		}
		huabanCall(viewHolder.driverLayout, viewHolder.imgHuaBanCall, phone, contactInfo.getName()) ;
		
		huabanTouch(huabanCallLayout, huabanCallIco, huabanCallText, R.drawable.btn_huaban_call_selected, R.drawable.btn_huaban_call,0, phone, contactInfo.getName(),contactInfo.getContact_id()); //话伴呼叫
		huabanTouch(phoneCallLayout, phoneCallIco, phoneCallText, R.drawable.btn_phone_call_selected, R.drawable.btn_phone_call,1, phone,contactInfo.getName(),contactInfo.getContact_id());				//手机呼叫
		huabanTouch(messageLayout, messageIco, messageText, R.drawable.btn_phone_sms_selected, R.drawable.btn_phone_sms,2, phone, contactInfo.getName(),contactInfo.getContact_id());							//手机信息
		// Defaults describe the add-contact button (type 3); PERSON contacts switch it to a
		// details button of type 4 and GROUP contacts to type 5.
		int drawId = R.drawable.call_record_long_click_add_contact_on ;
		int drawId_selected = R.drawable.call_record_long_click_add_contact_off ;
		int type = 3 ;
		detailsText.setText("添加");
		if(contactInfo.getType().equals("PERSON") || contactInfo.getType().equals("GROUP")) {		//如果是企业通讯录 或者一组通讯录
			drawId = R.drawable.btn_query_details ;
			drawId_selected = R.drawable.btn_query_details_selected ;
			detailsText.setText("详情");
			type = 4 ;
			if(contactInfo.getType().equals("GROUP")) {			//组
				type = 5 ;
			}
		}
		detailsIco.setImageResource(drawId);
		// The pressed drawable goes before the default one, matching the drawId and defaulDrawId
		// order of huabanTouch.
		huabanTouch(detailsLayout, detailsIco, detailsText, drawId_selected,drawId,type, phone,contactInfo.getName(),contactInfo.getContact_id());	//添加 或者  详情
		return view ;
	}
	
	
	/**
	 * 话伴呼叫按钮
	 * @param driverLayout
	 */
	public void huabanCall(final LinearLayout  driverLayout,final ImageView  imageView,final String  phones,final String  name) {
		// DOWN highlights the row and swaps the call icon; UP restores both and requests a call
		// with flag true, the same request as operator type 0. Returning true consumes every
		// event, so the UP or CANCEL after a DOWN also arrives here.
		imageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					driverLayout.setBackgroundResource(R.drawable.selector);
					imageView.setImageResource(R.drawable.call_press);
					break;
				case MotionEvent.ACTION_UP:
						driverLayout.setBackgroundColor(tran);
						imageView.setImageResource(R.drawable.call);
						DialSearchAdapter.this.call(phones, name,true);
					break;
				case MotionEvent.ACTION_CANCEL:
					imageView.setImageResource(R.drawable.call);
					driverLayout.setBackgroundColor(tran);
					break;
				}
				return true ;
			}
		}); 
	}
	
	public void call(String phones,String name,boolean flag) {
		// Packs phone, name and flag into the message's data bundle under what 8; operator passes
		// true for type 0 and false for type 1.
		Message msg = new Message() ;	Bundle data = new Bundle();data.putString("phone", phones); data.putString("name", name) ;data.putBoolean("flag", flag); msg.setData(data) ; 
		msg.what = 8 ;
		mainHandler.sendMessage(msg) ;
	}
	
	
	/**
	 * 执行动作
	 * @param layout
	 * @param img
	 * @param textView
	 * @param type
	 */
	public void  huabanTouch(final LinearLayout layout, final ImageView img, final TextView textView, final int drawId,final int  defaulDrawId,final int type,final String phones,final String name,final String contactId) {
		// Each button's listener captures its own type, drawables and contact data, then forwards
		// the action to onTouchs and consumes the event.
		layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchs(event.getAction(), drawId, defaulDrawId, layout, img, textView, type,phones,name,contactId);
				return true;
			}
		});
	}
	
	/**
	 * 触摸事件
	 * @param action --- 事件
	 * @param drawId ---- 按下
	 * @param defaulDrawId
	 */
	public void onTouchs(int action,int drawId, int defaulDrawId,LinearLayout layout,ImageView img,TextView textView,int type,String phones,String name,String contactId) {
		// UP restores the default drawable and black text before running the action, so the button
		// looks normal even when an activity starts. CANCEL restores the same look without acting.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			layout.setBackgroundResource(R.drawable.selector);
			img.setImageResource(drawId);
			textView.setTextColor(white);
			break;
		case MotionEvent.ACTION_UP:
			layout.setBackgroundColor(tran);
			img.setImageResource(defaulDrawId);
			textView.setTextColor(black);
			operator(type, phones, name,contactId);
			break;
		case MotionEvent.ACTION_CANCEL:
			layout.setBackgroundColor(tran);
			img.setImageResource(defaulDrawId);
			textView.setTextColor(black);
			break;
		}
	}
	
	/**
	 * 操作
	 * @param type
	 */
	public void operator(int type,String phones,String name,String contactId) {
		String[] arr = null ;
		// Dispatches by the type chosen in getView: 0 and 1 go through call, 2 posts the number as
		// obj under what 9, and 3 to 5 start activities from context.
		switch (type) {
		case 0:		//话伴呼叫
			call(phones, name,true);
			break;
		case 1:		//手机呼叫
			call(phones, name,false) ;
			break;
		case 2:		//手机信息
			Message msg = new Message();
			msg.obj = phones ;
			msg.what = 9 ;
			mainHandler.sendMessage(msg);
			break;
		case 3:		//添加
			Intent addintent = new Intent(context, ContactAddManagerActivity.class);
			addintent.putExtra("phoneNumber", phones);
			context.startActivity(addintent);		//添加联系人
			break;
		case 4:			//企业 个人详情		
			Intent intent = new Intent(context, PersonContactDetailsActivity.class);
			intent.putExtra("contact_id", contactId);
			context.startActivity(intent);
			break;
		case 5:				//组的联系人
			// Group ids are expected as three parts joined by -#-; for example a-#-b-#-c gives
			// lmserverId a, orgserverId b and headship c. Any other part count does nothing.
			arr = contactId.split("-#-") ;
			if(arr.length==3){
				Intent gintent = new Intent(context, GroupContactDetailsActivity.class);
				gintent.putExtra("lmserverId",arr[0]);
				gintent.putExtra("orgserverId",arr[1]);
				gintent.putExtra("headship", arr[2]);
				context.startActivity(gintent);
			}
			break;
		}
	}
	
	
	@Override
	public void postHandler(int size) {
		// The parent's handling runs first, then the dialer is told whether the search found
		// nothing (what 10) or at least one result (what 11).
		super.postHandler(size);
		if(size == 0) {
			mainHandler.sendEmptyMessage(10);
		}else {
			mainHandler.sendEmptyMessage(11);
		}
	}
}
