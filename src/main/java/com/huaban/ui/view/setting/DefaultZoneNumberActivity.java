/*
 * Edits the default area code held in User_Info.defaultAreaCode. onCreate prefills the field from
 * that value. exit is reached from both the back control and the Back key; it saves whatever is
 * typed and returns it to the caller.
 */
package com.huaban.ui.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.services.UserServices;
import com.huaban.ui.view.BaseSimpleActivity;

public class DefaultZoneNumberActivity extends BaseSimpleActivity {

	
	private LinearLayout 		icBack, body_layout;
	private TextView			showHead;
	
	private EditText 	txtView;
	
	private Intent intent;
	
	
	UserServices userServices = new UserServices();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_id_type);
		
		icBack = (LinearLayout) findViewById(R.id.ly_baseleft);
		icBack.setVisibility(View.VISIBLE);
		icBack.setOnClickListener(this);
		
		showHead = (TextView) findViewById(R.id.showHead);
		showHead.setText(R.string.default_zone_set);

		View vTemp = LayoutInflater.from(this).inflate(R.layout.mm_setareano, null);
		txtView = (EditText) vTemp.findViewById(R.id.mm_setaccentno_text);
		// Prefills only when a non-empty code exists and places the cursor after it.
		if (User_Info.defaultAreaCode != null && !"".equals(User_Info.defaultAreaCode)) {
			txtView.setText(User_Info.defaultAreaCode);
			txtView.setSelection(User_Info.defaultAreaCode.length());
		}
		body_layout = (LinearLayout) findViewById(R.id.ly_body);
		body_layout.addView(vTemp);
		intent = new Intent();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Saves without any check, so an empty field stores and returns an empty code. The value goes
	 * into User_Info, into the user_defaultAreaCode setting and into the default_zone_number
	 * extra, with RESULT_OK, before finishing.
	 */
	private void exit(){
		String defaultZoneNumber = txtView.getText().toString();
		User_Info.defaultAreaCode = defaultZoneNumber;
		User_Info.setValue("user_defaultAreaCode", defaultZoneNumber);
		intent.putExtra("default_zone_number", defaultZoneNumber);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v == icBack) {
			exit();
		}
	}

	/**
	 * Back is consumed after exit so it always saves; other keys fall through to the superclass.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exit();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
