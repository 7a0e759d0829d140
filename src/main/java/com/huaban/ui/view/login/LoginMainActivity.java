/*
 * Login screen that checks an account and password, keeps them in the "huaban" SharedPreferences
 * and logs in over a TCP connection on a background thread. The login button's listener validates
 * the input, hashes the password with MD5 when needed and calls userLogin. The result code is
 * posted to handler, which shows a dialog or opens the next screen. onResume refills both fields
 * from the saved "loginno"/"loginpwd" values, and onPause saves them again when the account text
 * has changed. islogining lets one login thread run at a time, and flagTemp carries the raw server
 * code from that thread to handler.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.services.connection.ConData;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.setting.FunctionIntroductionActivity;
import com.huaban.util.MD5Util;
import com.huaban.util.ToolUtils;

import java.util.regex.Pattern;

public class LoginMainActivity extends BaseSimpleActivity implements
		LoginStateInterface {
	/**
	 * Account and password loaded in onResume or read by a button click; the login thread may
	 * replace password with its MD5 hex form, and that form is what later gets saved.
	 */
	String loginName;
	String password;
	private EditText inputLoginName;
	private EditText inputPsw;
	private TextView changepsw;
	private Button login;
	private TcpConnection tcpUrlConnection = new TcpConnection();
	private ProgressDialog progressDialog;
	/**
	 * True while no login thread is running; it is cleared before a thread starts and set back at
	 * the end of run, so repeated taps do not start a second thread.
	 */
	private boolean islogining = true;
	private CustomAlertDialog.Builder myCustonDialog;
	/**
	 * Raw return value of loginConnection, written on the login thread and read by handler to
	 * choose the timeout text when it is -1.
	 */
	private int flagTemp;
	private TextView register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_login_main);
		initView();
		// 初始化IP端口号
		User_Info.setIp_port("", -1);
	}

	/**
	 * 当离开当前页面时判断用户是否手动修改了登陆账号，如果是则进行保存操作
	 */
	@Override
	protected void onPause() {
		super.onPause();
		String inputName = inputLoginName.getText().toString().trim();
		String inputPass = inputPsw.getText().toString().trim();
		// 如果用户更改了输入的登陆账号则保存账号和密码
		if (!inputName.equals(loginName)) {
			savaAccount(inputName, inputPass);
		}
	}

	private void initView() {
		CURRENT_classes = LoginMainActivity.class;
		CURRENT_PAGE = 1;
		inputLoginName = (EditText) findViewById(R.id.input_loginname);
		inputPsw = (EditText) findViewById(R.id.input_password);
		changepsw = (TextView) findViewById(R.id.huaban_changepsw);
		changepsw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginMainActivity.this,
						ForgetPwdActivity.class);
				// Passed to ForgetPwdActivity as the "loginName" extra so the account need not be
				// typed again.
				loginName = inputLoginName.getText().toString().trim();
				intent.putExtra("loginName", loginName);
				startActivity(intent);
			}
		});
		register = (TextView) findViewById(R.id.tv_register);
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginMainActivity.this,
						RegskipActivity.class);
				startActivity(intent);
				// The login screen finishes itself here; the back key in RegskipActivity starts a
				// new one.
				finish();
			}
		});
		login = (Button) findViewById(R.id.huaban_login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				password = inputPsw.getText().toString().trim();
				loginName = inputLoginName.getText().toString().trim();
				// 将用户名和密码进行保存
				savaAccount(loginName, password);
				if (("").equals(loginName)) {
					Toast
							.makeText(LoginMainActivity.this, "请输入账号！",
									Toast.LENGTH_LONG).show();
				} else {
					// Accounts starting with 1 are treated as mobile numbers and must be exactly
					// 11 digits: "1380013800" (10 chars) and "1380013800a" are both rejected.
					// Accounts that start with anything else skip this check.
					if ((loginName.startsWith("1"))) {
						if (loginName.length() != 11) {
							Toast.makeText(LoginMainActivity.this, "账号格式错误，请重新输入！",
									Toast.LENGTH_LONG).show();
							return;
						} else {
							String regExp = "^[0-9]*$";
							boolean isPhoneNum = Pattern.matches(regExp, loginName);
							if (!isPhoneNum) {
								Toast.makeText(LoginMainActivity.this,
										"账号格式错误，请重新输入！", Toast.LENGTH_LONG)
										.show();
								return;
							}
						}
					}
					if (("").equals(password)) {
						Toast.makeText(LoginMainActivity.this,
								getString(R.string.login_input_password),
								Toast.LENGTH_LONG).show();
					} else {
						progressDialog = new ProgressDialog(LoginMainActivity.this);
						progressDialog
								.setMessage(getString(R.string.login_logining_waitting));
						progressDialog.setCancelable(true);
						progressDialog.show();
						// Only one login thread runs at a time; islogining is set back at the end
						// of run whatever the outcome.
						if (islogining) {
							islogining = false;
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									// Stays NETWORK_FAIL when isConnectInternet reports no
									// connection, so no login is tried.
									int what = NETWORK_FAIL;
									if (ToolUtils.isConnectInternet()) {
										// 密码未经过MD5处理时先进行MD5处理
										String userPwd = HuabanApplication
												.getAppContext()
												.getSharedPreferences("huaban",
														Context.MODE_PRIVATE)
												.getString("user_password", "");
										// Hashes only when the text differs from the stored
										// "user_password" and is not already 32 chars, the length
										// of an MD5 hex string. For example, "abc123" becomes 32
										// hex chars; that value is saved, reloaded next time and
										// then sent unchanged.
										if (!userPwd
												.equals(LoginMainActivity.this.password)
												&& LoginMainActivity.this.password
														.length() != 32) {
											LoginMainActivity.this.password = MD5Util
													.md5Hex(LoginMainActivity.this.password);
										}
										what = userLogin(LoginMainActivity.this.loginName,
												LoginMainActivity.this.password);
									}
									// Closed before the result is posted; handler also dismisses
									// it for LOGIN_FAIL and LOGIN_ERROR.
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									handler.sendMessage(handler
											.obtainMessage(what));
									islogining = true;
								}
							});
							thread.start();
						}
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从HuabanApplication获得SharedPreferences对象
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		// These are the keys savaAccount writes, so the password shown may be the saved MD5 form.
		String pwd = sharedPreferences.getString("loginpwd", "");
		String name = sharedPreferences.getString("loginno", "");
		this.password = pwd;
		this.loginName = name;
		this.inputPsw.setText(pwd);
		this.inputLoginName.setText(name);
		this.inputLoginName.requestFocus();
	}

	/**
	 * 处理返回键和删除键（光标聚焦到密码输入框后按删除键可以删除保存的密码）
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and DEL return true without reaching the superclass; all other keys get the default
		// handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_DEL) {
			// DEL clears the whole password at once, which removes a saved, possibly hashed,
			// password instead of one character.
			if (inputPsw.isFocused()) {
				inputPsw.setText("");
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 保存账号和密码
	 * 
	 * @param account
	 *            登陆账号
	 * @param pwd
	 *            登陆密码
	 */
	private void savaAccount(String account, String pwd) {
		SharedPreferences sharedPreferences = HuabanApplication
				.getAppContext().getSharedPreferences("huaban",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("loginno", account);
		editor.putString("loginpwd", pwd);
		// commit writes synchronously, so a later onResume reads the new values.
		editor.commit();
	}

	/**
	 * 弹出用户登陆信息提示框
	 * 
	 * @param titel
	 *            提示框标题
	 * @param showInfo
	 *            提示框中显示的消息
	 * @param ifForward
	 *            是否跳转到登陆成功的页面
	 */
	private void buildLoginDialog(String titel, String showInfo,
			boolean ifForward) {
		// Any exception while building or showing the dialog is caught and ignored, so no dialog
		// appears in that case.
		try {
			myCustonDialog = new CustomAlertDialog.Builder(this);
			myCustonDialog.setTitle(titel);
			View v = LayoutInflater.from(this).inflate(
					R.layout.login_dialog_css, null);
			TextView dialogText = (TextView) v
					.findViewById(R.id.dialog_textview);
			dialogText.setText(showInfo);
			myCustonDialog.setContentViews(v);

			// True gives a positive button that closes the dialog and opens
			// ContactMenuMainActivity; false gives only a negative button, which just closes it.
			if (ifForward) {
				myCustonDialog.modifyPositiveBtnName(getResources().getString(
						R.string.create_custon_dialog_determine));
				myCustonDialog.setPositiveButton(true);
				myCustonDialog
						.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {

							@Override
							public boolean onDialogClick(int which,
									View contentView) {
								myCustonDialog.create().dismiss();
								Intent intent = new Intent(
										LoginMainActivity.this,
										ContactMenuMainActivity.class);
								startActivity(intent);
								finish();
								return true;
							}

						}).create().show();
			} else {
				myCustonDialog.modifyNegetiveBtnName(getResources().getString(
						R.string.create_custon_dialog_determine));
				myCustonDialog.setNegetiveButton(true);
				myCustonDialog.create().show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 用户登陆操作（接口）
	 * 
	 * @param isregister
	 *            用户登陆账号
	 * @param password
	 *            用户登陆密码
	 */
	private int userLogin(String isregister, String password) {
		// Codes 0 and 5 count as success and set ConData.hasLogin, 1 means a wrong password, and
		// any other code, such as -1, becomes LOGIN_ERROR.
		flagTemp = tcpUrlConnection.loginConnection(isregister, password);
		int what;
		if (flagTemp == 0 || flagTemp == 5) {
			what = LOGIN_SUCCESS;
			ConData.hasLogin = true;
		}// 登陆密码错误
		else if (flagTemp == 1) {
			what = LOGIN_FAIL;
		} else {
			what = LOGIN_ERROR;
		}
		return what;
	}

	/**
	 * Created during activity construction, so it runs on the UI thread and turns the worker's
	 * result code into dialogs or navigation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_FAIL:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				String loginfailureTitel = getResources().getString(
						R.string.record_show_info_titel);

				String loginfailure = getResources().getString(
						R.string.login_password_overdue);
				buildLoginDialog(loginfailureTitel, loginfailure, false);
				break;
			case NETWORK_FAIL:
				String notAvailableNetTitel = getResources().getString(
						R.string.record_show_info_titel);
				String notAvailableNet = getResources().getString(
						R.string.not_available_net);
				// Confirming the no-network dialog still opens ContactMenuMainActivity, because
				// ifForward is true here.
				buildLoginDialog(notAvailableNetTitel, notAvailableNet, true);
				break;
			case LOGIN_SUCCESS:
				// Saved again so the stored password is the one actually sent, which may be its
				// MD5 form.
				savaAccount(loginName, password);
				// When "done" is false the user goes to FunctionIntroductionActivity with
				// shouldForward set, instead of straight to ContactMenuMainActivity.
				boolean done = HuabanApplication.getAppContext()
						.getSharedPreferences("huaban", Context.MODE_PRIVATE)
						.getBoolean("done", false);
				if (done) {
					Intent intent = new Intent(LoginMainActivity.this,
							ContactMenuMainActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(LoginMainActivity.this,
							FunctionIntroductionActivity.class);
					intent.putExtra("shouldForward", true);
					startActivity(intent);
					finish();
				}
				break;
			case LOGIN_ERROR:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				String netInstable;
				// A -1 from loginConnection gets a fixed timeout text; every other error code uses
				// net_instable.
				if (flagTemp == -1) {
					netInstable = "登录超时,请稍后重试!";
				} else {
					netInstable = getResources().getString(
							R.string.net_instable);
				}
				String netInstableTitel = getResources().getString(
						R.string.record_show_info_titel);
				buildLoginDialog(netInstableTitel, netInstable, false);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
