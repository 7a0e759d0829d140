/*
 * Shows one contact's details. It reads the contact by the server ID passed in the intent, fills
 * in name, department and position, and splits the phone numbers into a mobile list and an ordered
 * list of other numbers, each with its own adapter. Both adapters share one Handler, which turns
 * their row requests into calls or text messages. Tapping a row keeps at most one row selected
 * across both lists, and the top-right button opens an instant message to the first mobile number.
 * If no contact is found, only the title is set and no listeners are attached.
 */
package com.huaban.ui.view.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.TlmInfo;
import com.huaban.entity.TlmPhoneInfo;
import com.huaban.entity.TlmgroupInfo;
import com.huaban.entity.TorgInfo;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.TlmDao;
import com.huaban.provider.dao.TlmPhoneDao;
import com.huaban.provider.dao.TlmgroupDao;
import com.huaban.provider.dao.TorgDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.adapter.GroupContactDetailsAdapter;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.message.MessageFunctions;
import com.huaban.util.UIToolUtil;

import java.util.ArrayList;

public class GroupContactDetailsActivity extends BaseSimpleActivity{
	private TextView headTitleView;
	private TextView contactNameView;
	private ListView phoneListView;
	private LinearLayout baserightLayout;
	private Button baseright;
	private ListView mobilephoneListView;
	private TextView hasshipView;
	private TextView departmentNameView;
	/**
	 * Filled once by initPhoneLists and then read by the adapters and click listeners by position:
	 * this list holds every number except type 0, in display order, and the next one holds type 0.
	 */
	private ArrayList<TlmPhoneInfo> otherPhoneInfos=new ArrayList<TlmPhoneInfo>();
	private ArrayList<TlmPhoneInfo> mobilePhoneInfos=new ArrayList<TlmPhoneInfo>();
	private GroupContactDetailsAdapter otherDetailsAdapter;
	private GroupContactDetailsAdapter mobileDetailsAdapter;
	private TlmPhoneDao phoneDao;
	private TlmDao tlmDao;
	private String orgserverId ; 
	private String lmserverId ;
	private TlmInfo tlmInfo;
	/**
	 * These start as empty strings and are passed unchanged to callPhone, so a call can carry
	 * empty context when nothing better is found.
	 */
	private String departName="";
	private String companyName="";
	private String headship="";
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.contacts_group_details);
		initView();
	}
	
	/**
	 * 初始化控件并填充数据
	 */
	public void initView() {
		baserightLayout = (LinearLayout) findViewById(R.id.baseLayout);
		baseright = (Button) findViewById(R.id.baseright);
		headTitleView = (TextView) findViewById(R.id.showHead);
		headTitleView.setText(getResources().getString(R.string.contact_details));
		contactNameView = (TextView) findViewById(R.id.contact_name);
		phoneListView = (ListView) findViewById(R.id.phoneListView);
		mobilephoneListView = (ListView) findViewById(R.id.mobile_phoneListView);
		departmentNameView = (TextView) findViewById(R.id.departmen_value);
		hasshipView = (TextView) findViewById(R.id.hasship_value);
		phoneDao = TlmPhoneDao.getInstance(this);
		tlmDao=TlmDao.getInstance(this);
		//获取组织服务器ID
		orgserverId = getIntent().getStringExtra("orgserverId");
		//获取联系人服务器ID
		lmserverId = getIntent().getStringExtra("lmserverId");
		// Only the part before the first "-#-" is used as the ID; for example "123-#-abc" becomes
		// "123".
		lmserverId = lmserverId.split("-#-")[0];
		//获取联系人信息
		tlmInfo = TlmDao.getInstance(HuabanApplication.getInstance()).findAllTlmInfoByTmlserverid(lmserverId);
		if (tlmInfo!=null) {
			// The organisation ID stored on the contact replaces the one from the intent, so the
			// organisation, group and phone lookups below all use it.
			orgserverId=tlmInfo.getOrgserverid();
			//职位
			headship=tlmInfo.getHeadship();
			//部门名称
			departName=tlmInfo.getDepartmentname();
			//获取机构名称
			companyName=getIntent().getStringExtra("companyName");
			// A company name given in the intent wins; the organisation's short name is looked up
			// only when it is null or empty.
			if(companyName==null||"".equals(companyName)){
				//根据组织服务器ID获取组织信息
				TorgInfo torgInfo=TorgDao.getInstance(this).findTrogByOrgserverid(orgserverId);
				if(torgInfo!=null){
					companyName=torgInfo.getShortname();
				}
			}
			// Department fallback order: the contact's own department, then the name of its group
			// in that organisation, then the company name, which may itself still be empty.
			if(departName==null||departName.equals("")){
				TlmgroupInfo tlmgroupInfo=TlmgroupDao.getInstance(this).findTlmgroupByOrgserverid(orgserverId,tlmInfo.getGroupserverid());
				if(tlmgroupInfo!=null){
					departName=tlmgroupInfo.getGroupname();
				}else{
					departName=companyName;
				}
			}
			// The lists must be filled before the adapters below are built on them and before the
			// empty checks just after.
			ArrayList<TlmPhoneInfo> phoneInfos = phoneDao.findTlmPhones(orgserverId, lmserverId);
			initPhoneLists(phoneInfos);
			contactNameView.setText(tlmInfo.getName());
			departmentNameView.setText(departName);
			headship=tlmInfo.getHeadship();
			hasshipView.setText(headship);
			// A section is hidden when its list is empty, so no blank header is shown.
			if (mobilePhoneInfos.size()<=0) {
				findViewById(R.id.phone_line3).setVisibility(View.GONE);;
			}
			if (otherPhoneInfos.size()<=0) {
				findViewById(R.id.contacts_phone_layout).setVisibility(View.GONE);;
			}
			// Message codes from the adapters: 0 calls with the flag true, 1 calls with it false,
			// and 2 sends a text message; msg.obj must be the phone number as a String.
			handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0: {
						String phone = (String) msg.obj;
						callPhone(phone,tlmInfo.getName(),true,companyName,departName, headship);
					}
						break;
					case 1:{
						String phone = (String) msg.obj;
						callPhone(phone,tlmInfo.getName(),false,companyName,departName, headship);
					}
						break;
					case 2:{
						String phone = (String) msg.obj;
						MessageFunctions.sendMobileMessageByMobile(GroupContactDetailsActivity.this, phone);
					}
					break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
			// Both adapters share the handler, so a row in either list can ask for a call or
			// message without knowing this activity.
			otherDetailsAdapter=new GroupContactDetailsAdapter(otherPhoneInfos, this,handler);
			mobileDetailsAdapter=new GroupContactDetailsAdapter(mobilePhoneInfos, this,handler);
			phoneListView.setAdapter(otherDetailsAdapter);
			mobilephoneListView.setAdapter(mobileDetailsAdapter);
			phoneListView.setOnItemClickListener(groupItemClickListener);
			mobilephoneListView.setOnItemClickListener(mobileItemClickListener);
			baseright.setOnTouchListener(baserightLayoutOnTouchListener);
		}
	}
	
	/**
	 * 初始化电话列表
	 */
	private void initPhoneLists(ArrayList<TlmPhoneInfo> phoneInfos) {
		// Type 0 goes to the mobile list; the others are appended in the order 4, 3, 5, then any
		// other type. For example, types [3, 0, 5, 4, 7] give mobile [0] and other [4, 3, 5, 7].
		// Both fields are appended to without being cleared.
		ArrayList<TlmPhoneInfo> huabanNumphone = new ArrayList<TlmPhoneInfo>();//华板号码	
		ArrayList<TlmPhoneInfo> huabanphone = new ArrayList<TlmPhoneInfo>(); //华板电话
		ArrayList<TlmPhoneInfo> centerphone	= new ArrayList<TlmPhoneInfo>(); //总机
		ArrayList<TlmPhoneInfo> otherphone	= new ArrayList<TlmPhoneInfo>(); //其他	
		for (TlmPhoneInfo phoneInfo : phoneInfos) {
			//手机排在前面
			if (phoneInfo.getType()==0) {//手机
				mobilePhoneInfos.add(phoneInfo);
			}
            //华板号码排在后面
			else if(phoneInfo.getType()==4){
				huabanNumphone.add(phoneInfo);
			}else if(phoneInfo.getType()==3){
				huabanphone.add(phoneInfo);
			}else if(phoneInfo.getType()==5){
				centerphone.add(phoneInfo);
			}else {
				otherphone.add(phoneInfo);
			}
		}
		otherPhoneInfos.addAll(huabanNumphone);
		otherPhoneInfos.addAll(huabanphone);
		otherPhoneInfos.addAll(centerphone);
		otherPhoneInfos.addAll(otherphone);
	}
	
	/**
	 * 联系人其他电话号码点击事件
	 */
	private AdapterView.OnItemClickListener groupItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			TlmPhoneInfo phoneInfo = otherPhoneInfos.get(position);
			
			// A type 4 row is never selected; instead it sends handler message 0, which places a
			// call with the flag true.
			if (phoneInfo.getType()==4) {
				Message msg=new Message();
				msg.what=0;
				msg.obj=phoneInfo.getPhonenumber();
				handler.sendMessage(msg);
				HuabanLog.e("分机号-话伴呼叫","话伴呼叫");
			}else{
				//判断手机是否被选中
				if (otherPhoneInfos.get(position).isClick()) {
					otherPhoneInfos.get(position).setClick(false);
				}else {
					otherPhoneInfos.get(position).setClick(true);
				}
				//一旦选择了一个另一个手机就取消他们的选中状态
				for (int i = 0; i < mobilePhoneInfos.size(); i++) {
					mobilePhoneInfos.get(i).setClick(false);
				}
				for (int i = 0; i < otherPhoneInfos.size(); i++) {
					if (otherPhoneInfos.get(i).id!=otherPhoneInfos.get(position).id) {
						otherPhoneInfos.get(i).setClick(false);
					}
				}
				// Both adapters are refreshed because the clearing loops change rows in both
				// lists.
				mobileDetailsAdapter.notifyDataSetChanged();
				otherDetailsAdapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * 联系人手机号码点击事件
	 */
	private AdapterView.OnItemClickListener mobileItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			//判断手机是否被选中
			if (mobilePhoneInfos.get(position).isClick()) {
				mobilePhoneInfos.get(position).setClick(false);
			}else {
				mobilePhoneInfos.get(position).setClick(true);
			}
			//一旦选择了一个另一个手机就取消他们的选中状态
			for (int i = 0; i < otherPhoneInfos.size(); i++) {
				otherPhoneInfos.get(i).setClick(false);
			}
			for (int i = 0; i < mobilePhoneInfos.size(); i++) {
				if (mobilePhoneInfos.get(i).id!=mobilePhoneInfos.get(position).id) {
					mobilePhoneInfos.get(i).setClick(false);
				}
			}
			otherDetailsAdapter.notifyDataSetChanged();
			mobileDetailsAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * 即时通讯监听器
	 */
	private View.OnTouchListener baserightLayoutOnTouchListener=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
					// Pressing highlights the layout; release and cancel both restore the
					// transparent background.
					baserightLayout.setBackgroundResource(R.drawable.selector);
				break;
				
			case MotionEvent.ACTION_UP:
				baserightLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
				// Only while connected is the instant message sent; otherwise the network dialog
				// is shown instead.
				if(User_Info.USER_CONNECT_STATE){
					if (mobilePhoneInfos==null||mobilePhoneInfos.size()<=0) {
						Toast.makeText(GroupContactDetailsActivity.this, "用户手机号码为空", Toast.LENGTH_LONG).show();
						// No message is possible without a mobile number, so the handler returns
						// early.
						return false;
					}
					try {
						// The first mobile number is used, and both IDs are parsed with
						// Long.valueOf. A parse failure or null ID lands in the catch and shows
						// the incomplete-organisation toast.
						MessageFunctions.sendIMMessage(GroupContactDetailsActivity.this,tlmInfo.getName(),mobilePhoneInfos.get(0).getPhonenumber(), "",Long.valueOf(orgserverId), Long.valueOf(tlmInfo.getMapuserid()));
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(GroupContactDetailsActivity.this, "组织信息不完整", Toast.LENGTH_LONG).show();
					}
				}else{
					UIToolUtil.showNetDialog(GroupContactDetailsActivity.this);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				baserightLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			default:
				break;
			}
			// Returning false leaves the event to the button's own touch handling.
			return false;
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
