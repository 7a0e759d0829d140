/*
 * Runs the sign-up screen, which is opened with an "email" extra: the user enters an SMS
 * verification code, ticks the agreement box, and taps register or resend. Taps start worker
 * threads that call HttpUrlConnection and TcpConnection, and the results come back as messages
 * whose what-codes the handler turns into hints, toasts or dialogs on the UI thread. Registration
 * goes in three steps: vericationReg checks the code with the server, then the phone number,
 * device ids and email are registered, then the app logs in with the password taken from that
 * reply. A broadcast carrying a code fills the field and starts registration the same way a tap
 * does. Back leads to the contacts screen after success, otherwise to login.
 */
package com.huaban.ui.view.register;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.log.HuabanLog;
import com.huaban.services.connection.ConData;
import com.huaban.services.connection.HttpUrlConnection;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.login.LoginMainActivity;
import com.huaban.util.ToolUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseSimpleActivity {

	private EditText verificationCode;
	private ImageView registrationCheckBox;
	/**
	 * True means the agreement box is drawn unticked (checkbox_off). The first click finds false
	 * and flips it to true, so the default false matches a box that starts ticked.
	 */
	private boolean registrationCheckBoxFlag = false;
	private TextView registrationAgreement;
	private Button registrationButton;
	private Button reSendVerificationCodeButton;
	/**
	 * Static fields that each hold the latest five-second lock timer, one for resend and one for
	 * registration.
	 */
	private static Timer timer;
	private static Timer timerbut;
	private String email;
	private CustomAlertDialog.Builder myCustonDialog;
	protected static final View onSmsFramelayout = null;
	/**
	 * Set only by showSuccessDialog. It decides where Back leads.
	 */
	private boolean registeSuccess = false;
	private static String TAG = "RegisterActivity";

	/**
	 * What-codes for handler messages, which come from worker threads, timer tasks and the UI
	 * itself.
	 */
	private static final int V_CODE_NULL = 1;
	private static final int V_CODE_ERROR = 2;
	private static final int REGISTER_ERROR = 5;
	private static final int NET_ERROR = 6;
	private static final int OVER_SEND_NUM = 7;
	private static final int LIMIT_RE_SEND_CODE = 11;
	private static final int LIMIT_REG = 12;
	private static final int SENDCODEMESSAGEOK = 13;
	private static final int REGISTER_SUCCESS = 15;
	private static final int V_CODE_FAILURE = 16;
	private static final int V_EXCEED_GET_NO = 17;
	private static final int V_RESEND_OK = 18;
	private static final int V_SHOW_PROGRESS_DIALOG = 19;
	private String oainternalID;
	/**
	 * Static result of the last code check. It is set true when the server accepts a code or when
	 * the agreement box is ticked on, and vericationReg returns it when it falls through to its
	 * end.
	 */
	private static Boolean verificationFalg = false;
	private static final String PWD_CODE_PERMISSION = "com.huaban.permission.PWD_CODE";
	public  ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_main);
		Intent intent = getIntent();
		email = intent.getStringExtra("email");
		
		 initView();
		 register();
	}

	private void register() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_PWD_CODE");
		// Only a sender holding the app's signature permission reaches the receiver.
		registerReceiver(mCodeIntentReceiver, intentFilter, PWD_CODE_PERMISSION, null);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread. Every
	 * message first closes any open progress dialog, so the sending or registering dialog stays up
	 * until the next result arrives.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case V_CODE_NULL:
				// Each error path empties the field because the red hint only shows while the
				// field has no text.
				verificationCode.setText("");
				String tempString = "<font color='red'>" + "请输入正确格式的验证码"
						+ "</font>";
				verificationCode.setHint(Html.fromHtml(tempString));
				break;
			case V_CODE_ERROR:
				verificationCode.setText("");
				tempString = "<font color='red'>"
						+ getResources().getString(
								R.string.register_input_v_code_error)
						+ "</font>";
				verificationCode.setHint(Html.fromHtml(tempString));
				break;
			case REGISTER_ERROR:
				verificationCode.setText("");
				tempString = "<font color='red'>"
						+ getResources().getString(
								R.string.register_register_error) + "</font>";
				verificationCode.setHint(Html.fromHtml(tempString));

				break;
			case NET_ERROR:
				verificationCode.setText("");
				tempString = "<font color='red'>"
						+ getResources().getString(R.string.register_net_error)
						+ "</font>";
				verificationCode.setHint(Html.fromHtml(tempString));
				break;
			case OVER_SEND_NUM:
				verificationCode.setText("");
				tempString = "<font color='red'>"
						+ getResources().getString(
								R.string.register_over_send_num) + "</font>";
				verificationCode.setHint(Html.fromHtml(tempString));
				// Squeezes the hint horizontally to half width so the longer text fits. onResume
				// restores scale 1.0.
				verificationCode.setTextScaleX(0.5f);
				break;
			case LIMIT_RE_SEND_CODE:
				// The lock timer puts the button in obj, so it is re-enabled five seconds after it
				// was disabled.
				Button btn = (Button) msg.obj;
				btn.setEnabled(true);
				break;
			case LIMIT_REG:
				btn = (Button) msg.obj;
				btn.setEnabled(true);
				break;
			case SENDCODEMESSAGEOK:
				Toast.makeText(
						RegisterActivity.this,
						getResources().getString(R.string.register_resend_v_code),
						1000).show();
				break;
			case REGISTER_SUCCESS:
				showSuccessDialog();
				break;
				
			case	V_CODE_FAILURE:
				verificationCode.setText("");
				tempString = "<font color='red'>"
						+ getResources().getString(
								R.string.register_input_v_code_failure)
						+ "</font>";
				verificationCode.setHint(Html.fromHtml(tempString));
				verificationCode.setTextScaleX(0.8f);
				break;
			case V_EXCEED_GET_NO:
				// Sets an application-wide flag that stays set until Back clears it.
				HuabanApplication.registerOverSendNum = true;
				verificationCode.setText("");
				Toast.makeText(
						RegisterActivity.this,
						getResources().getString(
								R.string.register_over_send_num), 1000).show();
				tempString = "<font color='red'>"
						+ getResources().getString(
								R.string.register_over_send_num) + "</font>";
				verificationCode.setHint(Html.fromHtml(tempString));
				verificationCode.setTextScaleX(0.5f);
				break;
			case	V_RESEND_OK:
				 showSendOkDialog();
				break;			
			case V_SHOW_PROGRESS_DIALOG:
				// Sent by the registration thread, because the dialog must be built on the UI
				// thread. The next message closes it at the top of handleMessage.
				progressDialog = new ProgressDialog(RegisterActivity.this);
				progressDialog.setMessage(getResources().getString(R.string.register_registering_wait));
				progressDialog.setCancelable(true);
				progressDialog.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 处理手机返回键的方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and finishes this screen. Other keys get the default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (registeSuccess) {
				ContactMenuMainActivity.currentPage = 0;
				Intent intent = new Intent(RegisterActivity.this,
						ContactMenuMainActivity.class);
				startActivity(intent);
				finish();
			} else {
				// Clears the application-wide resend state before returning to login. onResume
				// later sets sendCode back to an empty string, and the resend path compares
				// against that string.
				HuabanApplication.registerOverSendNum = false;
				HuabanApplication.sendCode = null;
				Intent intent = new Intent(RegisterActivity.this,
						LoginMainActivity.class);
				startActivity(intent);
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Marks the registration as done so Back goes to contacts. While the dialog is open,
	 * diaolgtype is 1, and the dismiss listener sets it back to 0. Its single button opens
	 * contacts at page 0 and finishes this activity.
	 */
	private void showSuccessDialog() {
		registeSuccess = true;
		HuabanApplication.diaolgtype = 1;
		final CustomAlertDialog.Builder myCustonDialog = new CustomAlertDialog.Builder(RegisterActivity.this);
		myCustonDialog
				.setTitle(getResources().getString(R.string.register_show_success_titel));
		View contentView = (LayoutInflater.from(RegisterActivity.this)).inflate(
				R.layout.reg_dialog_css, null);
		TextView textRedView = (TextView) contentView
				.findViewById(R.id.reg_dialog_textview_red);
		String tempString = "<font color='red' >" + getResources().getString(R.string.register_show_success_titel_info) + "</font>";
		textRedView.setText(Html.fromHtml(tempString));
		TextView textView = (TextView) contentView
				.findViewById(R.id.reg_dialog_textview);
		String string = getResources().getString(R.string.register_show_success_note_info);
		textView.setText(Html.fromHtml(string));
		myCustonDialog.setContentViews(contentView);
		myCustonDialog.setPositiveButton(true);
		myCustonDialog.modifyPositiveBtnName(HuabanApplication.getAppContext()
				.getResources()
				.getString(R.string.create_custon_dialog_determine));

		myCustonDialog
				.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
					@Override
					public boolean onDialogClick(int which,
							final View contentView) {

						myCustonDialog.create().dismiss();

						ContactMenuMainActivity.currentPage = 0;

						Intent intent = new Intent(RegisterActivity.this,
								ContactMenuMainActivity.class);
						startActivity(intent);
						finish();

						return true;
					}
				});
		myCustonDialog.create().show();
		myCustonDialog.create().setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				HuabanApplication.diaolgtype = 0;
			}
		});
	}

	/**
	 * Confirms that a new code was sent. While it is open, diaolgtype is 2. The only button just
	 * closes it, and closing it resets diaolgtype to 0.
	 */
	private void showSendOkDialog(){
		HuabanApplication.diaolgtype = 2;
		final CustomAlertDialog.Builder myCustonDialog = new CustomAlertDialog.Builder(RegisterActivity.this);
		myCustonDialog
				.setTitle(getResources().getString(R.string.register_get_v_code));
		View contentView = (LayoutInflater.from(RegisterActivity.this)).inflate(
				R.layout.login_dialog_css, null);
		TextView textView = (TextView) contentView
				.findViewById(R.id.dialog_textview);
		// The two strings are joined with two br tags, which Html.fromHtml renders as a blank line
		// between them.
		String showInfo = getResources().getString(R.string.register_v_code_sended1)+"<br><br>"
				+getResources().getString(R.string.register_v_code_sended2);
		textView.setText(Html.fromHtml(showInfo));
		textView.setGravity(contentView.getPaddingLeft());
		textView.setPadding(40, 0, 40, 0);
		myCustonDialog.setContentViews(contentView);
		myCustonDialog.setNegetiveButton(true);
		myCustonDialog.modifyNegetiveBtnName(HuabanApplication.getAppContext()
				.getResources()
				.getString(R.string.create_custon_dialog_determine));

		myCustonDialog
				.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
					@Override
					public boolean onDialogClick(int which,
							final View contentView) {

						myCustonDialog.create().dismiss();

						return true;
					}
				});
		myCustonDialog.create().show();
		myCustonDialog.create().setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				HuabanApplication.diaolgtype = 0;
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	 /**
	  * On every resume the resend state starts empty, so a stored 000204 reply only blocks local
	  * resends until the next resume. The text scale narrowed by OVER_SEND_NUM and V_EXCEED_GET_NO
	  * is restored here.
	  */
	 @Override
	protected void onResume() {
		 super.onResume();

		 HuabanApplication.sendCode = "";
		 verificationCode.setTextScaleX(1.0f);
	}
	
	private void initView() {

		RegisterActivity.CURRENT_PAGE = 1;
		verificationCode = (EditText) findViewById(R.id.verification_code);
		registrationCheckBox = (ImageView) findViewById(R.id.registration_checkbox);
		registrationCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the box. Ticking it clears the hint and marks the check as passed.
				// Unticking it shows a red hint asking for the box to be ticked.
				if (registrationCheckBoxFlag) {
					registrationCheckBox
							.setBackgroundResource(R.drawable.checkbox_on);
					registrationCheckBoxFlag = false;
					verificationFalg = true;
					verificationCode.setText("");
					verificationCode.setHint("");
					
				} else {
					registrationCheckBox
							.setBackgroundResource(R.drawable.checkbox_off);
					registrationCheckBoxFlag = true;
					verificationFalg = false;
					verificationCode.setText("");
					String tempString = "<font color='red'>" + getResources().getString(R.string.register_select_registration_checkbox_on) + "</font>";
					verificationCode.setHint(Html.fromHtml(tempString));
				}
			}
		});
		registrationAgreement = (TextView) findViewById(R.id.registration_agreement);
		registrationAgreement.setText(
				Html.fromHtml("<u>"+getResources().getString(R.string.register_registration_agreement)+"</u>"));
		registrationAgreement.setTextSize(17);
		registrationAgreement.setTextColor(getResources().getColor(R.color.registeragre));
		registrationAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolUtils.createCustonDialogForAgreement(
						RegisterActivity.this,
						getResources()
								.getString(
										R.string.register_huaban_agreement_titel),
						getResources().getString(R.string.agreement_text));
			}
		});
		registrationButton = (Button) findViewById(R.id.registration_button);
		// Touch listeners run only on enabled views, so disabling the button for five seconds in
		// registration blocks repeated taps until LIMIT_REG re-enables it. ACTION_DOWN shows the
		// pressed drawable, and ACTION_UP restores it and starts registration. Returning true
		// consumes the events, so no click events follow.
		registrationButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					registrationButton
							.setBackgroundResource(R.drawable.registration_but_off);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					registrationButton
							.setBackgroundResource(R.drawable.registration_but_on);
					
					registration();
				}
				return true;
			}
		});
		reSendVerificationCodeButton = (Button) findViewById(R.id.re_send_verification_code);
		reSendVerificationCodeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					reSendVerificationCodeButton
							.setBackgroundResource(R.drawable.vcode_btn_off);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					

					 verificationCode.setText("");
					 String tempString = "<font color='red'>" + getResources().getString(R.string.register_register_error) + "</font>";
					 verificationCode.setHint(Html.fromHtml(tempString));
					 // The red hint shows for a second, then the gray one takes its place unless
					 // an answer has set another hint meanwhile.
					 final String errorHint = verificationCode.getHint().toString();
					 verificationCode.postDelayed(new Runnable() {
						 public void run() {
							 if (!errorHint.equals(verificationCode.getHint().toString())) {
								 return;
							 }
							 String tempString = "<font color='gray'>" + getResources().getString(R.string.register_please_input_v_code) + "</font>";
							 verificationCode.setHint(Html.fromHtml(tempString));
						 }
					 }, 1000);
					
					// The resend button uses the same pressed-drawable and five-second disable
					// pattern as the register button.
					reSendVerificationCodeButton
							.setBackgroundResource(R.drawable.vcode_btn_on);
					// When offline, no lock is set and NET_ERROR is posted right away.
					if (ToolUtils.isConnectInternet()) {
						reSendVerificationCodeButton.setEnabled(false);
						timer = new Timer();
						// The task stops its own timer: by then the static field may hold the
						// timer of a later screen.
						final Timer resendTimer = timer;
						TimerTask tt = new TimerTask() {
							@Override
							public void run() {
								resendTimer.cancel();
								Message msg = new Message();
								msg.what = LIMIT_RE_SEND_CODE;
								msg.obj = reSendVerificationCodeButton;
								handler.sendMessage(msg);
							}
						};
						// 5 * 1000 ms means the button stays disabled for five seconds, after
						// which LIMIT_RE_SEND_CODE re-enables it.
						timer.schedule(tt, 5 * 1000);
						{
							// A 000204 reply stored by an earlier resend short-circuits to
							// OVER_SEND_NUM without any network call. sendCode is an empty string
							// after onResume, so the first tap always goes on to the network.
							if (HuabanApplication.sendCode.equals("000204")) {
								// 超过次数
								 Message mess = new Message();
								 mess.what = OVER_SEND_NUM;
								 handler.sendMessage(mess);
							} else {
								// The current user is the phone number the code is sent to. With
								// no number, only a log line is written.
								if (!HuabanApplication.currentUser
										.equals("")) {
									progressDialog = new ProgressDialog(RegisterActivity.this);
									progressDialog
											.setMessage(getResources()
													.getString(
														R.string.register_sending_v_code));
									progressDialog.setCancelable(true);
									progressDialog.show();
									
									// The blocking HTTP call runs off the UI thread. Only two
									// replies post a message: 000204 posts V_EXCEED_GET_NO and
									// clears the check flag, and 000000 posts V_RESEND_OK for the
									// confirmation dialog.
									Thread thread = new Thread() {

										@Override
										public void run() {
											 try {
												 HuabanApplication.sendCode = HttpUrlConnection.sendCodeMessage(HuabanApplication.currentUser);
											
												 HuabanLog.e(TAG, "重新获取验证码返回："+HuabanApplication.sendCode);
												 if(HuabanApplication.sendCode.equals(
															"000204")){
												 verificationFalg = false;
												 Message mess = new Message();
														mess.what = V_EXCEED_GET_NO;
														handler.sendMessage(mess);
												 }
												 if(HuabanApplication.sendCode.equals(
															"000000")){
													 Message mess = new Message();
														mess.what = V_RESEND_OK;
														handler.sendMessage(mess);
														
												 }
											 } catch (Exception e) {
												 HuabanLog.e(TAG, "重新获取验证码异常！");
											}
										}
									};

									thread.start();
								} else {
									
									HuabanLog.e(TAG, "号码为空，重新获取验证码失败！");
								}
							}
						}
						HuabanLog.e(TAG, "重新获取验证码........................!");
					} else {
						verificationFalg = false;
						Message mess = new Message();
						mess.what = NET_ERROR;
						handler.sendMessage(mess);
					}
				}
				return true;
			}
		});
		// Keeps the soft keyboard open on this screen and pans the window instead of resizing it.
		super.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myCustonDialog != null)
			myCustonDialog.create().dismiss();
		// Pairs with the registerReceiver call made from onCreate.
		unregisterReceiver(mCodeIntentReceiver);
	}

	/**
	 * Disables the register button, schedules the five-second LIMIT_REG re-enable, and then does
	 * every network step on a new thread, since vericationReg and the registration calls block.
	 */
	private void registration() {
		registrationButton.setEnabled(false);
		timerbut = new Timer();
		// The task stops its own timer, not a later screen's that the static field may hold.
		final Timer registrationTimer = timerbut;
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				registrationTimer.cancel();
				Message msg = new Message();
				msg.what = LIMIT_REG;
				msg.obj = registrationButton;
				handler.sendMessage(msg);
			}
		};
		timerbut.schedule(tt, 5 * 1000);
		Thread thread = new Thread() {

			@Override
			public void run() {
				// The code check happens first. Only if it passes are the progress dialog, the
				// registration request and the login attempted.
				if (vericationReg()) {
					handler.sendEmptyMessage(V_SHOW_PROGRESS_DIALOG);
					
					// Reads the subscriber id and device id through TelephonyManager, which needs
					// the phone-state permission. They are sent along with the phone number and
					// the email extra.
					TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String imsi = telManager.getSubscriberId();
					String imei = telManager.getDeviceId();
					String phone = HuabanApplication.currentUser;
					String responseInfo = "";
					try {

						// With an empty phone number, responseInfo stays empty, so flag stays
						// empty and REGISTER_ERROR is posted.
						if (!phone.equals("")) {
							responseInfo = HttpUrlConnection
									.registerUrlConnection(phone, imei, imsi,
											email);
						}
						String responseInfoSrc = responseInfo.toString();
						String flag = "";
						String passWord = "";
						// The reply is read as a one-character flag, one skipped character, and
						// the rest as the password. For example, "1|pw9" gives flag "1" and
						// password "pw9". A reply of just "1" is too short, leaves flag empty, and
						// counts as an error.
						if (responseInfoSrc.length() > 1) {
							flag = responseInfoSrc.substring(0, 1);
							passWord = responseInfoSrc.substring(2,
									responseInfoSrc.length());
						}

						if (!flag.equals("1")) {
							Message mess = new Message();
							mess.what = REGISTER_ERROR;
							handler.sendMessage(mess);
						} else {
							TcpConnection tcpConnection = new TcpConnection();
							// The login uses the user saved under "currentUser" in the "huaban"
							// preferences, which defaults to "0", together with the password from
							// the reply.
							SharedPreferences preferences = HuabanApplication
									.getAppContext().getSharedPreferences(
											"huaban", 0);
							String user = preferences.getString(
									"currentUser", "0");
							int regNatVal = -1;
							try {
								regNatVal = tcpConnection.loginConnection(user,
										passWord);
							} catch (Exception e) {
								HuabanLog.e(TAG, "登录失败！"
										+ e.getMessage());
							}
							// Only the login results 0 and 5 count as success. -1 remains when
							// loginConnection throws.
							if (regNatVal == -1
									|| (regNatVal != 0 && regNatVal != 5)) {
								handler.sendEmptyMessage(REGISTER_ERROR);
								return;
							}

							 try {
								 // The login data is saved before success is posted. If saving
								 // throws, REGISTER_ERROR is posted instead and hasLogin stays
								 // unchanged.
								 ToolUtils.loginSuccessDoSave(false);
								 Message msg = new Message();
								 msg.what = REGISTER_SUCCESS;
								 handler.sendMessage(msg);
								 ConData.hasLogin = true;
							 } catch (Exception e){
								 HuabanLog.e(TAG, 
											"注册用户 出现异常 ：" + e.getMessage());
								 if(progressDialog != null){
										progressDialog.dismiss();
									}
								verificationFalg = false;
								Message mess = new Message();
								mess.what = REGISTER_ERROR;
								handler.sendMessage(mess);
							 }

						}
					} catch (Exception e) {
						HuabanLog.e(TAG, "注册用户 出现异常 ：" + e.getMessage());
						if(progressDialog != null){
							progressDialog.dismiss();
						}
						verificationFalg = false;
						Message mess = new Message();
						mess.what = REGISTER_ERROR;
						handler.sendMessage(mess);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Returns true when the code has at least four characters, the agreement box is ticked, the
	 * device is online and the server replies 000000. Every rejection posts a handler message so
	 * the UI shows why. This method runs on the registration thread.
	 */
	private boolean vericationReg() {
		boolean flagTemp = false;
		String tempVerificationCode = verificationCode.getText().toString();
		// Codes shorter than four characters, including an empty field, are rejected locally with
		// V_CODE_NULL. For example, "123" never reaches the server.
		if (tempVerificationCode.equals("")
				|| tempVerificationCode.length() <4) {
			verificationFalg = false;
			Message mess = new Message();
			mess.what = V_CODE_NULL;
			handler.sendMessage(mess);
		} else {
			if (registrationCheckBoxFlag) {
				verificationFalg = false;
				// vericationReg runs on the registration thread: the view is changed on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						verificationCode.setText("");
						String tempString = "<font color='red'>" + getResources().getString(R.string.register_select_registration_checkbox_on) + "</font>";
						verificationCode.setHint(Html.fromHtml(tempString));
					}
				});
				
			} else {
				if (!ToolUtils.isConnectInternet()) {
					verificationFalg = false;
					Message mess = new Message();
					mess.what = NET_ERROR;
					handler.sendMessage(mess);
					return false;
				}
				try {
						String tempPhone = HuabanApplication.currentUser;
						if (!tempPhone.equals("")) {
							oainternalID = HttpUrlConnection.validateCodeMessage(tempPhone, tempVerificationCode);
							HuabanLog.i(
									TAG,
									"[验证验证码]  返回:"
											+ oainternalID);

							if (oainternalID.equals("000000")) {
								verificationFalg = true;
								return true;
							}else 
							if(oainternalID.equals("000205")){
								verificationFalg = false;
								Message mess = new Message();
								mess.what = V_CODE_FAILURE;
								handler.sendMessage(mess);
								return false;
							} else {
								verificationFalg = false;
								Message mess = new Message();
								mess.what = V_CODE_ERROR;
								handler.sendMessage(mess);
								return false;
							}
						}
				} catch (Exception e) {

					HuabanLog.e(TAG, "验证确认码....异常....");
					verificationFalg = false;
					Message mess = new Message();
					mess.what = V_CODE_ERROR;
					handler.sendMessage(mess);
					return false;
				}
			}
			// Reached when the box is unticked, where the flag was just cleared, or when the
			// current user is empty. The stored flag is then returned as is.
			flagTemp = verificationFalg;
		}
		return flagTemp;
	}

	/**
	 * Registered in onCreate with no handler, so onReceive runs on the main thread. A non-empty
	 * code fills the field and calls registration, which then behaves as if the user had tapped
	 * register, five-second lock included.
	 */
	private BroadcastReceiver mCodeIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("BROADCAST_PWD_CODE".equals(action)) {
				String code = intent.getStringExtra("code");
				if (!TextUtils.isEmpty(code)) {
					// The code is only applied while the input field is visible. Otherwise the
					// broadcast is ignored.
					if (verificationCode != null
							&& verificationCode.getVisibility() == View.VISIBLE) {
						verificationCode.setText(code);
						registration();
					}
				}
			}
		}
	};

}
