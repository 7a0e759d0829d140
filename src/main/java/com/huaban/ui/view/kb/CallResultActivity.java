/*
 * Shows a set of call status options and returns the chosen one to the caller as an integer.
 * onCreate wires the back and right icons to onClick and the radio group to onCheckedChanged.
 * Picking any option at once sets RESULT_OK with a "status" extra and closes the screen. The back
 * icon closes without setting a result, and the right icon opens KbTemplateActivity.
 */
package com.huaban.ui.view.kb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.huaban.R;
import com.huaban.ui.view.BaseSimpleActivity;

/**
 * 联系状态界面
 */
public class CallResultActivity extends BaseSimpleActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup callStatusGroup;
	private RadioButton mRadio1;
	private RadioButton mRadio2;
	private RadioButton mRadio3;
	private RadioButton mRadio4;
	private RadioButton mRadio5;
	private RadioButton mRadio6;
	private RadioButton mRadio7;
	
	private ImageView icBack;
	private ImageView ivRightIcon;
	
	/**
	 * Result intent created in onCreate and filled only by onCheckedChanged.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_result);
		icBack= (ImageView) findViewById(R.id.left_icon);
		icBack.setOnClickListener(this);
		ivRightIcon= (ImageView) findViewById(R.id.right_icon);
		ivRightIcon.setOnClickListener(this);
		callStatusGroup= (RadioGroup) findViewById(R.id.group_call_status);
		callStatusGroup.setOnCheckedChangeListener(this);
		mRadio1= (RadioButton) findViewById(R.id.button1);
		mRadio2= (RadioButton) findViewById(R.id.button2);
		mRadio3= (RadioButton) findViewById(R.id.button3);
		mRadio4= (RadioButton) findViewById(R.id.button4);
		mRadio5= (RadioButton) findViewById(R.id.button5);
		mRadio6= (RadioButton) findViewById(R.id.button6);
		mRadio7= (RadioButton) findViewById(R.id.button7);
		intent= new Intent();
	}

	@Override
	public void onClick(View v) {
        if (v == icBack) {
            // No setResult call here, so the caller receives the activity's default
            // RESULT_CANCELED.
            finish();
        } else if (v == ivRightIcon) {
			startActivity(new Intent(this,KbTemplateActivity.class));
			overridePendingTransition(R.anim.activity_open, 0);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkid) {
		// Maps each button id to a fixed code that does not follow button order, e.g. button1
		// gives 5 and button4 gives 1; an id matching none of the seven buttons leaves 0.
		int ret=0;
		if (checkid == R.id.button1){
			ret= 5;
		}else if(checkid == R.id.button2){
			ret= 6;
		}else if(checkid == R.id.button3){
			ret= 7;
		}else if(checkid == R.id.button4){
			ret= 1;
		}else if(checkid == R.id.button5) {
			ret = 2;
		}else if(checkid == R.id.button6){
			ret= 3;
		}else if(checkid == R.id.button7){
			ret= 4;
		}
		intent.putExtra("status", ret);
		setResult(RESULT_OK, intent);
		finish();
	}

}
