/*
 * Lets the user switch which of their organizations is the current one. onCreate wires the back
 * button and header text. onResume makes sure the shared User_Info.orgList is loaded, builds a
 * fresh list from it and swaps that list into the body layout. Tapping the row that is already
 * checked just closes the screen. Tapping any other row calls updateUser, re-marks the checked
 * entry and the stored identity on success, and returns the chosen org id, identity and success
 * flag to the caller with RESULT_OK.
 */
package com.huaban.ui.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.e9.common.bean.OrgEntry;
import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.services.UserServices;
import com.huaban.ui.adapter.OrgListAdapter;
import com.huaban.ui.view.BaseSimpleActivity;

/**
 * 修改身份界面
 */
public class IDtypeActivity extends BaseSimpleActivity {

	private LinearLayout body_layout, icBack;
	UserServices userServices = new UserServices();
	private Intent intent;
	private TextView showHead;
	private View orgListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_id_type);
		icBack = (LinearLayout) findViewById(R.id.ly_baseleft);
		icBack.setVisibility(View.VISIBLE);
		icBack.setOnClickListener(this);
		showHead=(TextView)findViewById(R.id.showHead);
		showHead.setText(R.string.text_setting_title_1);
		body_layout = (LinearLayout) findViewById(R.id.ly_body);
		// One Intent is created here and filled as the result in the item click handler just
		// before finish.
		intent = new Intent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A cached list with fewer than two entries is fetched again, so a list holding only one
		// organization is never trusted as complete.
		if (User_Info.orgList == null || User_Info.orgList.size() < 2) {

			User_Info.orgList = userServices
					.getUserJoinInOrganizations(User_Info.getSharedPreLong("user_userId"));
		}

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View bodyView = layoutInflater.inflate(
				R.layout.contact_operat_listview, null);
		ListView listView = (ListView) bodyView;

		OrgListAdapter orgAdapter = new OrgListAdapter(User_Info.orgList, this);
		listView.setAdapter(orgAdapter);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The position indexes User_Info.orgList directly, the same list handed to the
				// adapter, so rows and entries line up.
				OrgEntry item=User_Info.orgList.get(position);
				//是否用户有没有点击选中的数据
				if(item.isChecked()) {
					IDtypeActivity.this.finish();
					return;
				}
				long orgId_change = item.getOrgID();
				boolean flag = userServices.updateUser(orgId_change,
						User_Info.userId);
				if (flag) {
					// Check marks are recomputed from User_Info.orgId: each entry whose id equals
					// it is checked and its name is saved as the identity under "user_identity",
					// and every other entry is unchecked.
					for (OrgEntry entry : User_Info.orgList) {
						if (entry.getOrgID() == User_Info.orgId) {
							User_Info.identity = entry.getOrgName();
							entry.setChecked(true);
							User_Info.setValue("user_identity",
									User_Info.identity);
						} else {
							entry.setChecked(false);
						}
						
					}
				}
				
				intent.putExtra("orgId_change", orgId_change);
				intent.putExtra("ID_type", User_Info.identity);
				// The result is sent even when updateUser returned false, so the caller must read
				// isSuccess and not rely on RESULT_OK alone.
				intent.putExtra("isSuccess", flag);
				IDtypeActivity.this.setResult(RESULT_OK, intent);
				IDtypeActivity.this.finish();
			}
		});
		// Each onResume inflates a new list, so the one added last time is removed first to keep
		// only one list in the body.
		if (orgListView != null) {
			body_layout.removeView(orgListView);
		}
		orgListView = listView;
		body_layout.addView(listView);
	}

	@Override
	public void onClick(View v) {
		if (v == icBack) {
			IDtypeActivity.this.finish();
		} 
	}

}
