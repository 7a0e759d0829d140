/*
 * Registration entry screen that checks a mobile number and an optional email, then asks the
 * server on a background thread whether the number is registered. registerNotice turns the answer
 * into codes for handler: 2 after an SMS code was requested and stored, 3 when the number already
 * exists, and 1 for any failure. handler closes the progress dialog, then shows a toast or opens
 * RegisterActivity with the email. Back returns to LoginMainActivity.
 */
package com.huaban.ui.view.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.services.connection.HttpBusiness;
import com.huaban.services.connection.HttpUrlConnection;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.register.RegisterActivity;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegskipActivity extends BaseSimpleActivity{
	EditText loginPhone;
	EditText email;
	Button reg;
	String loginPhoneStr;
	String emailStr;
	private Timer timer;
	private ProgressDialog progressDialog;
	private CustomAlertDialog.Builder myCustonDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_reg_main);
		initView();
	}

	private void initView() {
		CURRENT_classes = RegskipActivity.class;
		CURRENT_PAGE = 1;
		loginPhone = (EditText) findViewById(R.id.input_phone_num);
		email = (EditText) findViewById(R.id.input_email);
		reg = (Button) findViewById(R.id.huaban_reg);
		reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginPhoneStr = loginPhone.getText().toString().trim();
				emailStr = email.getText().toString().trim();
				if (("").equals(loginPhoneStr)) {
					Toast.makeText(RegskipActivity.this,
							getString(R.string.please_input_phone),
							Toast.LENGTH_LONG).show();
				} else {
					// Accepts 11 digits starting with 13, 14, 15 or 18, such as 13800138000; a
					// number starting with 17, or one with 12 digits, is rejected.
					if (!Pattern.matches("^((13)|(14)|(15)|(18))\\d{9}$", loginPhoneStr)) {
						Toast.makeText(RegskipActivity.this, "请输入正确格式的手机号码",
								Toast.LENGTH_LONG).show();
					} else {
						// The email is optional: empty text skips the check. Otherwise it needs a
						// user part, @, then dotted name labels or a bracketed numeric form,
						// ending in 2–4 letters or 1–3 digits.
						if (!("").equals(emailStr)) {
							Pattern pattern = Pattern
									.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
							Matcher matcher = pattern.matcher(emailStr);
							if(!matcher.matches()){
								Toast.makeText(RegskipActivity.this, "请输入正确的邮箱格式！",
										Toast.LENGTH_LONG).show();
								return;
							}
						}
						progressDialog = new ProgressDialog(
								RegskipActivity.this);
						progressDialog.setMessage("正在获取验证码");
						progressDialog.setCancelable(true);
						progressDialog.show();
						registerNotice(loginPhoneStr);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always reopens LoginMainActivity, because that screen finished itself when it
		// opened this one.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回登陆界面
			Intent intent = new Intent(RegskipActivity.this,
					LoginMainActivity.class);
			startActivity(intent);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 检查手机号码是否已注册，未注册时请求发送短信验证码
	 * 
	 * @param loginPhoneStr
	 *            手机号码
	 */
	private void registerNotice(final String loginPhoneStr) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Stays 0 if checkPhoneNum throws, which falls through to code 1 and the timeout
				// toast.
				int rs = 0;
				try {
					HttpBusiness httpBusiness = new HttpBusiness();
					rs = httpBusiness.checkPhoneNum(loginPhoneStr);
				} catch (Exception e) {
				}
				int what;
				if (rs == 1) {// 用户未存在，---跳转至注册页面，自动输入手机号码，邮箱
					// If sendCodeMessage fails, code 1 is posted and the method returns before
					// anything is saved.
					try {
						HuabanApplication.sendCode = HttpUrlConnection
								.sendCodeMessage(loginPhoneStr);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
						return;
					}
					SharedPreferences sharedPreferences = HuabanApplication
							.getAppContext().getSharedPreferences(
									"huaban", Context.MODE_PRIVATE);
					SharedPreferences.Editor orgIdEditor = sharedPreferences
							.edit();
					// The code and number are kept both in HuabanApplication and in preferences,
					// under "sendCode" and "currentUser".
					orgIdEditor.putString("sendCode",
							HuabanApplication.sendCode);
					orgIdEditor.putString("currentUser", loginPhoneStr);
					orgIdEditor.commit();
					what = 2;
				} else if (rs == 2) {// 用户已存在，提示用户直接登陆
					what = 3;
				} else {
					what = 1;
				}
				handler.sendEmptyMessage(what);
			}
		};
		thread.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed for every code before acting on it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(RegskipActivity.this, "获取验证码超时，请检查您的网络！",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				// loginPhoneStr still holds the number that was validated when reg was clicked.
				HuabanApplication.currentUser = loginPhoneStr;
				Intent intent = new Intent(RegskipActivity.this,
						RegisterActivity.class);
				intent.putExtra("email", emailStr);
				startActivity(intent);
				finish();
				break;
			case 3:
				Toast.makeText(RegskipActivity.this, "用户已存在，请直接登录！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
}
