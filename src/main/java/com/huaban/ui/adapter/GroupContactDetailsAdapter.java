/*
 * Lists one group contact's phone entries. Each row shows the number with spaces removed, a label
 * for its type code, and an expandable bar with call buttons. Touch listeners give pressed
 * feedback and, on release, send a Message with the number as obj to the handler passed in. That
 * is what 0 for the first call button, what 1 for the phone call button, and what 2 for tapping a
 * type-0 row. The bar shows only for entries whose click flag is set and whose type is not 4.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.TlmPhoneInfo;
import com.huaban.log.HuabanLog;

import java.util.ArrayList;

public class GroupContactDetailsAdapter extends BaseAdapter {
	private ArrayList<TlmPhoneInfo> phoneInfos;
	private Context context;
	private Handler handler;
	/**
	 * Colours are resolved once in the constructor, so touch handlers apply them on each event
	 * without resource lookups.
	 */
	private int tranColor ;
	private int black ;
	private int white ;
	
 	public  GroupContactDetailsAdapter( ArrayList<TlmPhoneInfo> phoneInfos,Context context,Handler handler) {
		this.phoneInfos=phoneInfos;
		this.context=context;
		this.handler=handler;
		tranColor = context.getResources().getColor(R.color.transparent) ;
		black = context.getResources().getColor(R.color.black) ;
		white = context.getResources().getColor(R.color.white) ;
	}

	@Override
	public int getCount() {
		return phoneInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TlmPhoneInfo phoneInfo=phoneInfos.get(position);
		// A fresh view is inflated on every call and convertView is ignored, so each row's
		// listeners and final captures start with no state left over from recycling.
		View view=LayoutInflater.from(context).inflate(R.layout.contacts_group_details_item, null);
		ImageView phoneImageView=(ImageView)view.findViewById(R.id.phoneImageView);
		TextView phoneTextView=(TextView)view.findViewById(R.id.phoneTextView);
		TextView phonelab=(TextView)view.findViewById(R.id.phonelab);
		// smsLinearLayout and smsLayout look up the same id, so the listener attached to one and
		// the background changes on the other act on one view.
		View smsLinearLayout=view.findViewById(R.id.sms_layout);
		final ImageView  callImageView=(ImageView)view.findViewById(R.id.callImageView);
		
		final ImageView huabanCallIco = (ImageView) view.findViewById(R.id.huabancall_ico);
		final ImageView phoneCallIco = (ImageView) view.findViewById(R.id.phonecall_ico);
		
		final TextView huabancallText = (TextView) view.findViewById(R.id.huabancall_text);
		final TextView phonecallText = (TextView) view.findViewById(R.id.phonecall_text);
		final LinearLayout huabanCallLinerLayout=(LinearLayout)view.findViewById(R.id.huaban_call_details_layout);
		final LinearLayout huabanCallLayout=(LinearLayout)view.findViewById(R.id.huaban_call_layout);
		final LinearLayout huabanPhoneLayout=(LinearLayout)view.findViewById(R.id.phone_call_layout);
		final LinearLayout smsLayout=(LinearLayout)view.findViewById(R.id.sms_layout);
		smsLayout.setBackgroundResource(R.drawable.selector_listview);
		
		phoneTextView.setText(setPhoneName(phoneInfo.getPhonenumber()));
		phonelab.setText(getTypeName(phoneInfo.getType().intValue()));
		// Only type-0 entries show the mobile icon and make the row tappable for what 2; for them
		// the list-selector background set above is replaced by the transparent colour until
		// pressed.
		if(phoneInfo.getType()==0){
			callImageView.setVisibility(View.VISIBLE);
			smsLayout.setBackgroundColor(tranColor);
			smsLinearLayout.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						callImageView.setImageResource(R.drawable.contact_details_mobilephone_selected);
						smsLayout.setBackgroundResource(R.drawable.selector);
						
						break;
					case MotionEvent.ACTION_UP:
						callImageView.setImageResource(R.drawable.contact_details_mobilephone);
						smsLayout.setBackgroundColor(tranColor);
						Message msg=new Message();
						msg.what=2;
						msg.obj=phoneInfo.getPhonenumber();
						handler.sendMessage(msg);
						break;
					case MotionEvent.ACTION_CANCEL:
						callImageView.setImageResource(R.drawable.contact_details_mobilephone);
						smsLayout.setBackgroundColor(tranColor);
						break;
					}
					return true ;
				}
			});
		}else{
			callImageView.setVisibility(View.GONE);
		}
		// 如果是点击了，并且 类型不是华伴 
		if(phoneInfo.isClick() && 4 != phoneInfo.getType()) {
			huabanCallLinerLayout.setVisibility(View.VISIBLE);
		}else {
 			huabanCallLinerLayout.setVisibility(View.GONE);
		}
		if(4==phoneInfo.getType()){
			phoneImageView.setImageResource(R.drawable.contact_drtails_huaban);
		}else {
			phoneImageView.setImageResource(R.drawable.contact_drtails_phone);		//电话
			// Registered only for types other than 4, the same condition that lets the bar show;
			// type-4 rows get the other icon instead.
			huabanCallLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						huabancallText.setTextColor(white);
						huabanCallLayout.setBackgroundResource(R.drawable.selector);
						huabanCallIco.setImageResource(R.drawable.btn_huaban_call_details);
						break;
					case MotionEvent.ACTION_UP:
						// The number goes out as obj under what 0, then text colour and background
						// return to normal; the icon is set to the same drawable in all three
						// cases.
						Message msg = new Message() ;
						msg.what = 0 ;
						msg.obj = phoneInfo.getPhonenumber() ;
						handler.sendMessage(msg) ;
						HuabanLog.e("话伴呼叫", "话伴呼叫");
						
						huabanCallLayout.setBackgroundColor(tranColor);
						huabancallText.setTextColor(black);
						huabanCallIco.setImageResource(R.drawable.btn_huaban_call_details);
						break;
					case MotionEvent.ACTION_CANCEL:
						huabanCallLayout.setBackgroundColor(tranColor);
						huabancallText.setTextColor(black);
						huabanCallIco.setImageResource(R.drawable.btn_huaban_call_details);
						break;
					}
					return true;
				}
			}) ;
 		}
		// Attached for every entry, including type 4, whose bar stays hidden.
		huabanPhoneLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public  boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					phonecallText.setTextColor(white);
					huabanPhoneLayout.setBackgroundResource(R.drawable.selector);
					phoneCallIco.setImageResource(R.drawable.btn_phone_call_details);
					break;
				case MotionEvent.ACTION_UP:
					Message msg = new Message() ;
					msg.what = 1 ;
					msg.obj = phoneInfo.getPhonenumber() ;
					handler.sendMessage(msg) ;
					HuabanLog.e("手机呼叫", "手机呼叫");
					
					huabanPhoneLayout.setBackgroundColor(tranColor);
					phonecallText.setTextColor(black);
					phoneCallIco.setImageResource(R.drawable.btn_phone_call_details);
					break;
				case MotionEvent.ACTION_CANCEL:
					huabanPhoneLayout.setBackgroundColor(tranColor);
					phonecallText.setTextColor(black);
					phoneCallIco.setImageResource(R.drawable.btn_phone_call_details);
					break;
				}
				return true;
			}
		}) ;
		return view;
	}
	/**
	 * Maps type codes 0 to 5 to fixed Chinese labels, for example 2 gives the office-phone label;
	 * any other code keeps the generic phone label set first.
	 */
	public String getTypeName(int i){
		String returnValue="电话";
		switch(i){
			case 0:
				returnValue=" 手机";
				break;
			case 1:
				returnValue= " 家庭电话";
				break;
			case 2:	
				returnValue="办公电话";
				break;
			case 3:
				returnValue="直线";
				break;
			case 4:	
				returnValue="分机";
				break;
			case 5:
				returnValue="总机";
				break;
		
		}
		return returnValue;
	}
	/**
	 * Trims and then removes every space, so " 12 34 " becomes "1234"; null is returned unchanged.
	 */
	public  String setPhoneName(String Name) {
		if (null!=Name) {
			Name = Name.trim().replace(" ", "");
		}
		return Name;
	}
	

}
