/*
 * Settings hub for the user's call numbers: the outgoing display number, the answering number, the
 * access number and the default area code. Each of the four rows opens its own editor activity
 * through startActivityForResult with a distinct request code. onActivityResult then refreshes
 * only that row's summary, using the returned extra when it is present and non-empty and the value
 * held in User_Info otherwise. onCreate fills all summaries from User_Info first.
 */
package com.huaban.ui.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.ui.view.BaseSimpleActivity;

public class PhoneManageActivity extends BaseSimpleActivity{
	private LinearLayout icBack;
	private RelativeLayout out_number_layout;
	private RelativeLayout in_number_layout;
	private RelativeLayout access_number_layout;
	private RelativeLayout default_zone_number_layout;
	private TextView showHead;
	private TextView tvOutNumber;
	private TextView tvInNumber;
	private TextView tvAccessNumber;
	private TextView tvZoneNumber;
	
	/**
	 * Request codes tell onActivityResult which summary to refresh, so each one must stay
	 * distinct.
	 */
	public static final int OUT_NUMBER = 100;
	public static final int IN_NUMBER = 101;
	public static final int ACCESS_NUMBER = 102;
	public static final int DEFAULT_ZONE_NUMBER = 103;
	
	/**
	 * Extra names read from the returned intents. out_number matches the key that
	 * OutNumberActivity writes.
	 */
	public static final String OUT_NUMBER_KEY = "out_number";
	public static final String IN_NUMBER_KEY = "in_number";
	public static final String ACCESS_NUMBER_KEY = "access_number";
	public static final String DEFAULT_ZONE_NUMBER_KEY = "default_zone_number";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_manage);
		
		showHead = (TextView) findViewById(R.id.showHead);
		showHead.setText(R.string.phonemanage);
		icBack = (LinearLayout) findViewById(R.id.ly_baseleft);
		icBack.setVisibility(View.VISIBLE);
		icBack.setOnClickListener(this);
		
		out_number_layout = (RelativeLayout) findViewById(R.id.ly_out_number);
		in_number_layout = (RelativeLayout) findViewById(R.id.ly_in_number);
		access_number_layout = (RelativeLayout) findViewById(R.id.ly_access_number);
		default_zone_number_layout = (RelativeLayout) findViewById(R.id.ly_default_zone_number);
		
		out_number_layout.setOnClickListener(this);
		in_number_layout.setOnClickListener(this);
		access_number_layout.setOnClickListener(this);
		default_zone_number_layout.setOnClickListener(this);
		
		tvOutNumber = (TextView) findViewById(R.id.tv_out_number_summary);
		tvInNumber = (TextView) findViewById(R.id.tv_in_number_summary);
		tvAccessNumber = (TextView) findViewById(R.id.tv_access_number_summary);
		tvZoneNumber = (TextView) findViewById(R.id.tv_default_zone_number_summary);
				
		// A stored value of "-1" is shown as an empty summary instead of the literal text.
		tvOutNumber.setText("-1".equals(User_Info.exclusivePhone)?"":User_Info.exclusivePhone);
		tvInNumber.setText(User_Info.answerPhone);
		tvAccessNumber.setText(User_Info.getAccessNo());
		tvZoneNumber.setText(User_Info.defaultAreaCode);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first, and then the view id selects the action.
		super.onClick(v);
		if(v.getId() == R.id.ly_baseleft){
			this.finish();
		}else if(v.getId() == R.id.ly_out_number){
			Intent intent = new Intent(PhoneManageActivity.this,OutNumberActivity.class);
			startActivityForResult(intent,OUT_NUMBER);
			// Opens the editor with a custom enter animation and no exit animation for this
			// screen.
			overridePendingTransition(R.anim.activity_open,0);
		}else if(v.getId() == R.id.ly_in_number){
			Intent intent = new Intent(PhoneManageActivity.this,InNumberActivity.class);
			startActivityForResult(intent,IN_NUMBER);
			overridePendingTransition(R.anim.activity_open,0);
		}else if(v.getId() == R.id.ly_access_number){
			Intent intent = new Intent(PhoneManageActivity.this,AccessNumberActivity.class);
			startActivityForResult(intent,ACCESS_NUMBER);
			overridePendingTransition(R.anim.activity_open,0);
		}else if(v.getId() == R.id.ly_default_zone_number){
			Intent intent = new Intent(PhoneManageActivity.this,DefaultZoneNumberActivity.class);
			startActivityForResult(intent,DEFAULT_ZONE_NUMBER);
			overridePendingTransition(R.anim.activity_open,0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves all summaries unchanged. An example is leaving
		// OutNumberActivity with its back button, which never calls setResult.
		if(resultCode == RESULT_OK){
			if(requestCode == OUT_NUMBER){
				String out_number = data.getStringExtra(OUT_NUMBER_KEY);
				// Example: switching to the hidden number returns out_number holding that label,
				// which is shown as is. A failed switch returns no extra, so the summary is read
				// again from User_Info.exclusivePhone.
				if(out_number!=null && !"".equals(out_number)){
					tvOutNumber.setText(out_number);
				}else{
					tvOutNumber.setText("-1".equals(User_Info.exclusivePhone)?"":User_Info.exclusivePhone);
				}
			}else if(requestCode == IN_NUMBER){
				// The other three editors follow the same pattern: a non-empty extra is shown, and
				// otherwise the matching User_Info value is shown again.
				String in_number = data.getStringExtra(IN_NUMBER_KEY);
				if(in_number!=null && !"".equals(in_number)){
					tvInNumber.setText(in_number);
				}else{
					tvInNumber.setText(User_Info.answerPhone);
				}
			}else if(requestCode == ACCESS_NUMBER){
				String access_number = data.getStringExtra(ACCESS_NUMBER_KEY);
				if(access_number!=null&& !"".equals(access_number)){
					tvAccessNumber.setText(access_number);
				}else{
					tvAccessNumber.setText(User_Info.getAccessNo());
				}
			}else if(requestCode == DEFAULT_ZONE_NUMBER){
				String default_zone_number = data.getStringExtra(DEFAULT_ZONE_NUMBER_KEY);
				if(default_zone_number != null && !"".equals(default_zone_number)){
					tvZoneNumber.setText(default_zone_number);
				}else{
					tvZoneNumber.setText(User_Info.defaultAreaCode);
				}
			}
		}
	}
}
