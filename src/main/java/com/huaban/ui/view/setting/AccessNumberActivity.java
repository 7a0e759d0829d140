/*
 * Lets the user edit an access number and, for accounts that qualify, request a short-number
 * network for a confirmed phone number. onCreate fills the editor from User_Info.accessNo and
 * decides whether to show the short-number row. That row's button opens surePhone's dialog, which
 * queries ZVUtil again for the typed number and sends the request using the first match. Both the
 * back control and the Back key go through exit, which checks and stores the number and returns it
 * to the caller before finishing.
 */
package com.huaban.ui.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.services.UserServices;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.util.ToolUtils;
import com.huaban.util.ZVUtil;

import java.util.List;

public class AccessNumberActivity extends BaseSimpleActivity {
	private Button 					zvBtn;
	private RelativeLayout 			zvRL;
	private LinearLayout 			icBack, body_layout;
	private TextView				showHead;
	private EditText 				txtView;
	/**
	 * Created at the end of onCreate and filled only by exit; it must exist before exit runs,
	 * since exit writes the extra into it.
	 */
	private Intent 					intent;
	UserServices userServices = new UserServices();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_id_type);
		
		icBack = (LinearLayout) findViewById(R.id.ly_baseleft);
		icBack.setVisibility(View.VISIBLE);
		icBack.setOnClickListener(this);
		
		showHead = (TextView) findViewById(R.id.showHead);
		showHead.setText(R.string.answernum_set);

		// Inflated without a parent, so its views are looked up on vTemp rather than on the
		// activity until it is added to ly_body below.
		View vTemp = LayoutInflater.from(this).inflate(R.layout.mm_setaccentno, null);
		zvRL = (RelativeLayout)vTemp.findViewById(R.id.mm_setzv);
		zvBtn = (Button)vTemp.findViewById(R.id.mm_setzv_btn);
		txtView = (EditText) vTemp.findViewById(R.id.mm_setaccentno_text);
		String account = User_Info.getAccount();
		boolean canShowZV;
		// only offered to accounts with a matching short-number network and no access number yet
		if (TextUtils.isEmpty(account)) {
			canShowZV = false;
		} else if (!account.startsWith("1")) {
			canShowZV = false;
		} else {
			// A non-null, non-empty result from ZVUtil.queryStart is the only path that can show
			// the row; an account starting with 1 that yields one match shows it only while
			// accessNo is still empty.
			List<ZVUtil.StartBean> list = ZVUtil.queryStart(account);
			HuabanLog.i(ToolUtils.class.getSimpleName(), "ToolUtil ZVUtil.queryStart account:" + account + " ,result:" + list);
			Logger.w(ToolUtils.class.getSimpleName(), "ToolUtil ZVUtil.queryStart account:" + account + " ,result:" + list);
			if (list != null && list.size() > 0) {
				canShowZV = TextUtils.isEmpty(User_Info.accessNo);
			} else {
				canShowZV = false;
			}
		}
		if(canShowZV){
			zvRL.setVisibility(View.VISIBLE);
			zvBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					surePhone();
				}
			});
		}else{
			zvRL.setVisibility(View.GONE);
		}
		// Prefills the saved number only when it is non-empty and puts the cursor at its end, so
		// the user can append or delete straight away.
		if (User_Info.accessNo != null && !"".equals(User_Info.accessNo)) {
			txtView.setText(User_Info.accessNo);
			txtView.setSelection(User_Info.accessNo.length());
		}
		body_layout = (LinearLayout) findViewById(R.id.ly_body);
		body_layout.addView(vTemp);
		intent = new Intent();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	
	}
	
    /**
     * Shows a confirm dialog prefilled with the logged-in account; only the button with id 0 acts.
     * The typed text is trimmed and looked up again, so the user may confirm a number other than
     * the account. On a match, the number is stored through User_Info.setZVSetPhone, and the first
     * StartBean's cmd, qnum, type and tonumber are passed to ZVUtil.KTZongV. Otherwise a toast is
     * shown and nothing is stored.
     */
    public void surePhone() {
    	CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle("\u786e\u8ba4\u624b\u673a\u53f7\u7801");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		final View v=LayoutInflater.from(this).inflate(R.layout.mm_surephone,
				null);
		final EditText et=(EditText) v.findViewById(R.id.mm_setaccentno_text);
		String account = User_Info.getAccount();
		if(!TextUtils.isEmpty(account)){
			et.setText(account);
			et.setSelection(account.length());
		}
		builder.setContentViews(v);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int buttonId, View contentView) {
				// Returned unchanged for every button id, whether or not a request was sent.
				boolean result = true;
				if (buttonId == 0) {
					String zvphone = et.getText().toString().trim();
					List<ZVUtil.StartBean> list = ZVUtil.queryStart(zvphone);
					HuabanLog.i(ToolUtils.class.getSimpleName(), "ToolUtil ZVUtil.queryStart2 account:" + et.getText().toString().trim() + " ,result:" + list);
					Logger.w(ToolUtils.class.getSimpleName(), "ToolUtil ZVUtil.queryStart2 account:" + et.getText().toString().trim() + " ,result:" + list);
					if(list != null && list.size() > 0){
						User_Info.setZVSetPhone(zvphone);
						ZVUtil.StartBean startBean = list.get(0);
						HuabanLog.i(ToolUtils.class.getSimpleName(), "ToolUtil ZVUtil.KTZongV bean:" + startBean);
						Logger.w(ToolUtils.class.getSimpleName(), "ToolUtil ZVUtil.KTZongV bean:" + startBean);
						ZVUtil.KTZongV(startBean.cmd, startBean.qnum, startBean.type, startBean.tonumber);
						Toast.makeText(HuabanApplication.getAppContext(), "\u96c6\u7fa4\u7f51\u77ed\u53f7\u7684\u7533\u8bf7\u5df2\u53d1\u51fa\uff0c\u8bf7\u7a0d\u7b495\u5206\u949f\uff0c\u7533\u8bf7\u6210\u529f\u540e\uff0c\u7cfb\u7edf\u518d\u53cd\u9988\u6210\u529f\u6d88\u606f\uff01", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(HuabanApplication.getAppContext(), "\u8be5\u53f7\u7801\u6ca1\u6709\u5408\u9002\u7684\u77ed\u53f7\u7f51", Toast.LENGTH_LONG).show();
					}
					
				} 
				return result;
			}
		});
		CustomAlertDialog cAlertDialog = builder.create();
		cAlertDialog.show();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Saves the typed access number only when it has at least three characters. It updates
	 * User_Info.accessNo in memory, persists it under user_accessNo and returns it as
	 * access_number with RESULT_OK. Shorter text, e.g. "12", only shows a toast and sets no
	 * result, yet the activity still finishes below, so the caller gets no result in that case.
	 */
	private void exit(){
		String accessNo = txtView.getText().toString();
		if (accessNo.length() < 3) {
			Toast.makeText(this, "\u63a5\u5165\u53f7\u957f\u5ea6\u4e0d\u5c0f\u4e8e3\u4f4d\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
		}
		else {
			User_Info.accessNo = accessNo;
			User_Info.setValue("user_accessNo", accessNo);
			intent.putExtra("access_number", accessNo);
			this.setResult(RESULT_OK, intent);
		}
		this.finish();
	}

	@Override
	public void onClick(View v) {
		if (v == icBack) {
			exit();
		}
	}

	/**
	 * Back is consumed and routed through exit, so both ways out save the number the same way;
	 * every other key goes to the superclass.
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
