/*
 * Lets the user choose which number is shown on outgoing calls. onResume rebuilds the choice list
 * from User_Info.exlist, fetching it from UserServices when it is absent or has fewer than two
 * entries, and adds a hidden-number choice at the end. Tapping an unselected row asks the server
 * to switch. On success it updates User_Info and the stored preference, then returns RESULT_OK to
 * the caller with the chosen number under out_number and finishes.
 */
package com.huaban.ui.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.huaban.R;
import com.huaban.entity.OrgInfoItem;
import com.huaban.entity.User_Info;
import com.huaban.services.UserServices;
import com.huaban.ui.adapter.QudianAdapter;
import com.huaban.ui.view.BaseSimpleActivity;

import java.util.ArrayList;
import java.util.List;

public class OutNumberActivity extends BaseSimpleActivity{
	private LinearLayout icBack;
	private LinearLayout body_layout;
	/**
	 * Result intent, created once in onCreate and passed to setResult when a switch is attempted.
	 */
	private Intent intent;
	UserServices	userServices=new UserServices(); 
	private List<OrgInfoItem> itemList;
	private TextView showHead;
	private View outNumberList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_id_type);
		icBack = (LinearLayout) findViewById(R.id.ly_baseleft);
		
		icBack.setVisibility(View.VISIBLE);
		icBack.setOnClickListener(this);
		
		showHead = (TextView) findViewById(R.id.showHead);
		showHead.setText(R.string.callphone_set);
		
		body_layout = (LinearLayout) findViewById(R.id.ly_body);
		
		intent = new Intent();
	}

	@Override
	protected void onResume() {
		super.onResume();

		itemList = new ArrayList<OrgInfoItem>();
		
		// Entries are fetched again whenever fewer than two are cached, so a single cached entry
		// causes a server call on every resume.
		if(User_Info.exlist == null ||User_Info. exlist.size()<2){
			User_Info.exlist = userServices.getExclusivePhoneNoes(User_Info.orgId,
					User_Info.userId);
		}
		if (User_Info.exlist != null && User_Info.exlist.size() > 0) {
			for (ExclusivePhoneNoEntry exphone : User_Info.exlist) {
				OrgInfoItem item = new OrgInfoItem();
				// The row name is the area code plus the number, trimmed. For example, area code
				// 021 and number 5550100 give 0215550100. That name must equal
				// User_Info.exclusivePhone exactly for the row to be marked selected.
				if (exphone.getAreaCode() != null) {
					item.setName((exphone.getAreaCode()
							 + exphone.getExclusivePhoneNo()).trim());
				} else {
					item.setName(exphone.getExclusivePhoneNo().trim());
				}
				
				if (User_Info.exclusivePhone != null && item.getName().equals(User_Info.exclusivePhone.trim())) {
					item.setFlag(true);
				} else {
					item.setFlag(false);
				}
				itemList.add(item);
			}
		}
		OrgInfoItem item = new OrgInfoItem();
		item.setId(0L);
		item.setName("隐藏号码");
		// A null or empty value, or the hidden label itself, all mean no number is shown, so the
		// hidden row is marked selected in those cases.
		if(User_Info.exclusivePhone == null || "".equals(User_Info.exclusivePhone) || "隐藏号码".equals(User_Info.exclusivePhone)){
			item.setFlag(true);
		}
		itemList.add(item);
		ListView listView = (ListView) LayoutInflater.from(OutNumberActivity.this).inflate(R.layout.contact_operat_listview, null);
		QudianAdapter orgAdapter = new QudianAdapter(itemList, this);
		listView.setAdapter(orgAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrgInfoItem item = itemList.get(position);
				// Tapping the row that is already selected does nothing, and the screen stays
				// open.
				if(!item.isFlag()){
					// The flag stays -1 when no cached entry rebuilds to the tapped name, which
					// leads to the failure branch. A server reply of 0 means success.
					int flag=-1;
					if(item.getName().equals("隐藏号码")){
						flag=userServices.setHiddenPhoneNo(User_Info.orgId, User_Info.userId);
					}else{
						for (ExclusivePhoneNoEntry exphone : User_Info.exlist) {
							String ex_str = exphone.getExclusivePhoneNo();
							if(exphone.getAreaCode()!=null){
								ex_str = exphone.getAreaCode()+exphone.getExclusivePhoneNo();
							}
							
							if(item.getName().equals(ex_str.trim())){
								flag=userServices.setExclusivePhoneNo(exphone,User_Info.userId);
							}
						}
					}
					if(flag==0){
						//设置为去电显示号码
						User_Info.exclusivePhone = item.getName().trim();
						User_Info.setValue("user_exclusivePhone", item.getName().trim());
						intent.putExtra("out_number", User_Info.exclusivePhone);
					}else{
						alert("切换失败！");
						Log.e("OutNumberActivity", "服务器状态码："+flag);
					}
					// Selection marks are recomputed from User_Info.exclusivePhone, so after a
					// failure they still point at the previous number.
					for(OrgInfoItem orgInfo:itemList){
						if(User_Info.exclusivePhone != null && User_Info.exclusivePhone.equals(orgInfo.getName().trim())){
							orgInfo.setFlag(true);
						}else{
							orgInfo.setFlag(false);
						}
					}
					// RESULT_OK is sent even after a failed switch. In that case the intent has no
					// out_number extra, and PhoneManageActivity falls back to
					// User_Info.exclusivePhone.
					setResult(RESULT_OK, intent);
					OutNumberActivity.this.finish();
				}
			}
		});
		
		// onResume runs on every return to this screen, so the previous list view is removed
		// before the new one is added. This keeps only one list in the body.
		if (outNumberList != null) {
			body_layout.removeView(outNumberList);
		}
		outNumberList = listView;
		body_layout.addView(listView);
	}

	private void alert(String message){
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();;
	}
	
	@Override
	public void onClick(View v) {
		if(v == icBack){
			 finish();
		}
	}
}
