/*
 * Runs calls for every activity that extends it and shows the in-call panel as a window added
 * through WindowManager. A call goes one of three ways: through the system dialer with
 * ACTION_CALL, online through CallThread, or offline through the dialer to a number rebuilt around
 * the access number. The static fields callFlag, callState, calls and inview are shared by all
 * instances, so one panel and one call are tracked across the whole app. onCreate fills the window
 * parameters and the intent filter before onResume registers loginReceiver. That receiver turns
 * call-progress broadcasts into panel changes, and removeWindow resets the shared state.
 */
package com.huaban.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.broadcast.CallThread;
import com.huaban.broadcast.PhoneStartReceiver;
import com.huaban.entity.HuabanCalls;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.TlmDao;
import com.huaban.services.CallService;
import com.huaban.services.EccServices;
import com.huaban.services.connection.AccessClientHelper;
import com.huaban.services.connection.ConData;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.autocall.data.BaseUIController;
import com.huaban.ui.view.login.LoginMainActivity;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.message.utils.LocationUtil;
import com.huaban.util.CommonUtils;
import com.huaban.util.PhoneFormat;
import com.huaban.util.PhoneUtils;
import com.huaban.util.ToolUtils;
import com.huaban.util.UIToolUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Subclasses start calls through the callPhone overloads and may override the empty onClick.
 */
public class BaseSimpleActivity extends Activity implements View.OnClickListener {

	public static final int MSG_CALLING_ASK = 0;
	
	public static final int PAGE_LOGIN_START = 1;
	public static final int PAGE_OTHER = 2;
	/** 呼叫结果回传消息 */
	public static final int base_remove_view = -9;
	/** 呼出状态控制变量[是否已提交呼叫请求] */
	public static volatile boolean callFlag = false;
	/** 呼出状态 */
	public static volatile boolean phoneCallFlag = false;
	
	/**当前所在的class*/
	public static Class<?> CURRENT_classes = LoginMainActivity.class;
	
	/**当前所在留言页面编号*/
	public static int CURRENT_PAGE = -1;
	
	public static String loginAction = "com.huaban.action.LOGIN_RECEIVER";
	public static String eccLoginFailedAction = "com.huaban.action.ECC_LOGIN_FAILED_RECEIVER";
	
	public static String SYSTEM_DIALOG_REASON_KEY = "reason";
	public static String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	
	public static boolean off_call = false;
	
	private CustomAlertDialog loginDialog;

	/**
	 * Holds the call being dialed or shown; readers expect it non-null, so removeWindow swaps in a
	 * fresh object instead of nulling it.
	 */
	public static HuabanCalls calls = new HuabanCalls();
	
	/**
	 * Static so the panel outlives the activity that added it; every builder removes the old view
	 * before inflating a new one, so at most one is attached.
	 */
	public static View inview;
	public WindowManager.LayoutParams inparams;
	public WindowManager wManager;
	
	
	public static String mAnswerListChanged = "com.huaban.action.AnswerListChanged";
	public static String continueDownload ="com.huaban.action.setting.continueDownload";

	public static String changemp_hl = "com.huaban.action.changemp_huiling";
	public static String changemp_yd = "com.huaban.action.changemp_yingda";
	public static String changemp_jt = "com.huaban.action.changemp_jieting";
	public static String changemp_ld = "com.huaban.action.changemp_laidian";
	public static String changemp_ld_huaban = "com.huaban.action.changemp_laidian2";
	public static String changemp_edit = "com.huaban.action.changemp_edit";
	public static String changemp_gua = "com.huaban.action.changemp_guaduan";
	public static String changemp_tcpgua = "com.huaban.action.changemp_tcpguaduan";

	/**
	 * Values set in this class: 0 reset, 1 call requested, 2 after changemp_ld, 3 after
	 * changemp_jt, 4 ringing text, 5 answered text; the receiver compares against 3, 4 and 5 so a
	 * repeated broadcast does not redo its update.
	 */
	public static int callState = 0;
	LinearLayout rl1;
	public TextView tv_str1;// 挂断、回铃...,编辑显示东西
	public Chronometer chron;// 时长
	public TextView tv_str2; // 身份或呼叫类型
	public TextView tv_str3;// 姓名
	public TextView tv_str4;// 电话号码
	public TextView tv_str5; // 来电来自。运营商。。。
	public TextView tv_str6; // 去电显示
	public android.widget.Button hangupView;
	public ImageView imageView2;
	public ImageView pop_closed;
	
	CallService callService = new CallService();
	HuabanApplication huabanApp = HuabanApplication.getInstance();

	/**
	 * requestWindowFeature must precede any setContentView in subclasses, hence before their
	 * onCreate body; the filter is filled here so that register in onResume has its actions.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		CommonUtils.add(this);
		initData(getApplicationContext());
		addIntentFilterAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		register();
		UIToolUtil.updateNotification(this, this);
		// Undoes the hiding done when the home key closes system dialogs, so the panel reappears
		// on return.
		if(wManager != null && inview != null){
			if(inview.getVisibility() == View.INVISIBLE){
				inview.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegister();
		CommonUtils.remove(this);
	}
	

	/**
	 * Fills wManager and inparams once per instance; later calls keep the existing values, so the
	 * panel parameters come from the fixed numbers below.
	 */
	public void initData(Context context) {
		if(wManager == null){
			wManager = (WindowManager) context.getSystemService("window");
		}
		if(inparams == null){
			// 全屏悬浮窗参数
			inparams = new WindowManager.LayoutParams();
			inparams.format = 1;
			inparams.type = 2007;
			inparams.flags = 1064;
			inparams.gravity = 17;
			inparams.width = -1;
			inparams.height = -1;
		}
	}

	/**
	 * Writes the number and name into the shared calls object, then, unless pname is the
	 * customer-service label, replaces it with the DataMemory contact for that number before
	 * dialing; for the label case the shared object itself is the one dialed.
	 */
	public void phoneCall(String phone,String pname){
		this.calls.name = pname;
		this.calls.number = phone;
		if(!"客服电话".equals(pname)){
			this.calls=DataMemory.getInstance().getContact(phone);
		}
		phoneCall(this.calls);
	}
	
	private float x;
	private float y;
	private float mTouchStartX;
	private float mTouchStartY;
	
	public void phoneCall(HuabanCalls mcalls) {
		// callFlag blocks a second dial until removeWindow or the online hang-up clears it; a tap
		// while a call is pending does nothing.
		if (!BaseSimpleActivity.callFlag) {
			BaseSimpleActivity.callState = 0;
			BaseSimpleActivity.callFlag = true;
			BaseSimpleActivity.phoneCallFlag = true;
			// Marks the call as a dialer call for PhoneStartReceiver; hbCall sets -1 instead.
			PhoneStartReceiver.isCall = 1;
			BaseSimpleActivity.callState = 1;
			// Operator and zone are derived from the number and later shown on the panel as
			// "address operator".
			mcalls.operator = PhoneUtils.getMobileOperators(mcalls.number);
			mcalls.address = PhoneUtils.getZone(this, mcalls.number);
			BaseSimpleActivity.calls = mcalls;
			// ACTION_CALL dials directly, without the dialer confirmation screen, and needs the
			// CALL_PHONE permission.
			Intent intent = new Intent("android.intent.action.CALL", Uri
					.parse("tel:" + BaseSimpleActivity.calls.number));
			startActivity(intent);
		}

	}
	
	/**
	 * Both calls.name and calls.number take the phone value, and then the object is replaced by
	 * the DataMemory contact lookup for that number.
	 */
	public void hbCall(String phone,String pname){
		calls.name = phone;
		calls.number = phone;
		calls=DataMemory.getInstance().getContact(calls.number);
		hbCall(calls);
	}
	
	/**
	 * Fills operator and zone, publishes the call as the shared calls, then chooses the online
	 * path when User_Info.USER_CONNECT_STATE is true and the offline path otherwise.
	 */
	private void hbCall(final HuabanCalls mCalls){
		PhoneStartReceiver.isCall = -1;
		mCalls.operator = PhoneUtils.getMobileOperators(mCalls.number);
		mCalls.address = PhoneUtils.getZone(this, mCalls.number);
		BaseSimpleActivity.calls = mCalls;
		String accno = User_Info.getAccessNo();
		if(User_Info.USER_CONNECT_STATE){
			onlineCall();
		}else{
			offlineCall(accno, calls.number);
		}
	}
	
	/**
	 * 普通版拨打电话界面起调方法
	 * @param phone 电话号码
	 * @param name 姓名
	 * @param type 拨打类型 true: 话伴拨打，false：手机拨打
	 */
	protected void callPhone(String phone, String name,
			boolean type, String company, String department, String headship) {
		
		// Builds a fresh call object with only name and number, so unlike the three-argument
		// callPhone no contact lookup is done.
		HuabanCalls mCalls = new HuabanCalls();
		mCalls.name = name;
		mCalls.number = phone;
		if(type){
			hbCall(mCalls);
		}else{
			phoneCall(mCalls);
		}
	}

	/**
	 * Builds the dialer-call panel; unlike onlineCall it hides tv_str1 and starts the chronometer
	 * at zero right away, since the system call is already placed.
	 */
	public void phoneCallShow() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		// Detaches any earlier panel first so two views are never attached at once.
		if (BaseSimpleActivity.inview != null) {
			wManager.removeView(BaseSimpleActivity.inview);
			BaseSimpleActivity.inview = null;
		}
		BaseSimpleActivity.inview = inflater.inflate(R.layout.call_in_newview1,
				null);
		// The touch listener toggles pop_closed, which starts hidden, so tapping the panel reveals
		// the close button.
		BaseSimpleActivity.inview.setOnTouchListener(new InViewTouchListener());
		initViewPlace = false;
		
		rl1 = (LinearLayout) BaseSimpleActivity.inview
				.findViewById(R.id.rl1);
		tv_str1 = (TextView) BaseSimpleActivity.inview
				.findViewById(R.id.tv_str1);
		chron = (Chronometer) BaseSimpleActivity.inview
				.findViewById(R.id.ch_str1);
		tv_str2 = (TextView) BaseSimpleActivity.inview
				.findViewById(R.id.tv_str2);
		tv_str3 = (TextView) BaseSimpleActivity.inview
				.findViewById(R.id.tv_str3);
		tv_str4 = (TextView) BaseSimpleActivity.inview
				.findViewById(R.id.tv_str4);
		tv_str5 = (TextView) BaseSimpleActivity.inview
				.findViewById(R.id.tv_str5);
		tv_str6 = (TextView) BaseSimpleActivity.inview
				.findViewById(R.id.tv_str6);
		
		pop_closed = (ImageView) inview.findViewById(R.id.topwindow_closed);
		pop_closed.setVisibility(View.INVISIBLE);
		pop_closed.getBackground().setAlpha(120); // 0~255透明度值
		pop_closed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				removeWindow();
			}
		});
		
		tv_str2.setText("手机呼叫");
		if (BaseSimpleActivity.calls != null) {
			tv_str3.setText(BaseSimpleActivity.calls.name);
			tv_str4.setText(BaseSimpleActivity.calls.number);
			tv_str5.setText(BaseSimpleActivity.calls.address + " "
					+ BaseSimpleActivity.calls.operator);
			tv_str6.setText("");
		}

		tv_str1.setVisibility(View.GONE);
		chron.setVisibility(View.VISIBLE);
		chron.setBase(SystemClock.elapsedRealtime());
		chron.start();
		// inparams must already be set by initData; otherwise addView gets null parameters.
		wManager.addView(BaseSimpleActivity.inview, inparams);
	}
	
	private boolean initViewPlace;

	
	/**
	 * 在线普通拨打电话界面起调方法，使用当前的calls
	 */
	private void onlineCall(){
		// Returns with a toast before callFlag is touched, so a missing area code leaves the app
		// free to dial again.
		if(User_Info.defaultAreaCode == null || "".equals(User_Info.defaultAreaCode)){
			HuabanApplication.toast(this, "请设置默认区号后再拨打");
			return;
		}
		if (!BaseSimpleActivity.callFlag) {
			BaseSimpleActivity.callState = 0;
			BaseSimpleActivity.callFlag = true;
			BaseSimpleActivity.callState = 1;
			
			
			if (BaseSimpleActivity.inview != null) {
				wManager.removeView(BaseSimpleActivity.inview);
				BaseSimpleActivity.inview = null;
			}
			// Uses call_in_newview, the layout with the hang-up button, unlike call_in_newview1
			// used by the dialer and answered panels.
			BaseSimpleActivity.inview = ((LayoutInflater) getApplicationContext()
					.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.call_in_newview, null);
			
			BaseSimpleActivity.inview.setOnTouchListener(new InViewTouchListener());
			chron = (Chronometer) BaseSimpleActivity.inview
					.findViewById(R.id.ch_str1);
			tv_str1 = (TextView) BaseSimpleActivity.inview
					.findViewById(R.id.tv_str1);
			tv_str1.setVisibility(View.VISIBLE);
			tv_str2 = (TextView) BaseSimpleActivity.inview
					.findViewById(R.id.tv_str2);
			tv_str3 = (TextView) BaseSimpleActivity.inview
					.findViewById(R.id.tv_str3);
			tv_str4 = (TextView) BaseSimpleActivity.inview
					.findViewById(R.id.tv_str4);
			tv_str5 = (TextView) BaseSimpleActivity.inview
					.findViewById(R.id.tv_str5);
			tv_str6 = (TextView) BaseSimpleActivity.inview
					.findViewById(R.id.tv_str6);
			imageView2 = (ImageView) BaseSimpleActivity.inview
					.findViewById(R.id.iv_head_photo);
			
			pop_closed = (ImageView) inview.findViewById(R.id.topwindow_closed);
			pop_closed.setVisibility(View.INVISIBLE);
			pop_closed.getBackground().setAlpha(120); // 0~255透明度值
			pop_closed.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					removeWindow();
				}
			});
			
			this.hangupView = (Button) BaseSimpleActivity.inview
					.findViewById(R.id.btn_hangup);
			// The hang-up request runs on a new thread because hungUpZX2 is a service call, while
			// the panel is removed at once on the UI thread; calls is not reset here, unlike
			// removeWindow.
			hangupView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Thread th = new Thread() {
						@Override
						public void run() {
							try {
								BaseSimpleActivity.callFlag = false;
								EccServices eccServices = new EccServices();
								eccServices.hungUpZX2();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					th.start();
					wManager.removeView(BaseSimpleActivity.inview);
					BaseSimpleActivity.inview = null;
					BaseSimpleActivity.callState = 0;
				}
			});
			// CallThread reports its result back through handler as a base_remove_view message.
			CallThread cThread = new CallThread(BaseSimpleActivity.calls.number,
					BaseSimpleActivity.calls.name, handler);
			cThread.start();
			// person_type 1 and -1 hide the identity label, 0 shows User_Info.identity, and any
			// other value leaves the layout's default visibility.
			if(BaseSimpleActivity.calls.person_type == 1){
				tv_str2.setVisibility(View.INVISIBLE);
			} else if(BaseSimpleActivity.calls.person_type == 0){
				tv_str2.setVisibility(View.VISIBLE);
				tv_str2.setText(User_Info.identity);
			} else if(BaseSimpleActivity.calls.person_type == -1){
				tv_str2.setVisibility(View.INVISIBLE);
			}
			tv_str3.setText(BaseSimpleActivity.calls.name);
			tv_str4.setText(BaseSimpleActivity.calls.number);
			tv_str5.setText(BaseSimpleActivity.calls.address
					+ " " + BaseSimpleActivity.calls.operator);
			tv_str6.setText("去电号码:"+ User_Info.exclusivePhone);
			// The panel is attached after CallThread starts, so the request is already under way
			// while the window is added.
			wManager.addView(BaseSimpleActivity.inview,
					inparams);
			
			
		}
	}
	
	/**
	 * Needs a non-empty access number and a location that LocationUtil does not report as
	 * elsewhere; either failure ends with a toast and nothing is dialed.
	 */
	private void offlineCall(String accno,String phone){
		if (accno != null && !"".equals(accno)) {
			if(LocationUtil.isInAnotherPlace(HuabanApplication.getAppContext())){
				HuabanApplication.toast(this, "您现在在异地,无法转离线呼叫");
				return;
			}
			if (!callFlag) {
				BaseSimpleActivity.callState = 0;
				BaseSimpleActivity.callFlag = true;
				BaseSimpleActivity.callState = 1;
				BaseSimpleActivity.phoneCallFlag = true;
				
				// Tells PhoneStartReceiver that the next outgoing call is an offline one.
				PhoneStartReceiver.lixianCall = true;
				// The dialed number is rebuilt from User_Info.accessNo and the target, not from
				// the accno parameter, which is only checked for emptiness.
				phone = PhoneFormat.getOffLinePhone(User_Info.accessNo, phone);
				HuabanLog.e("离线拨打", "转化之后的phone：" + phone);
				Intent intnet = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
				startActivity(intnet);
			}
		} else {
			HuabanApplication.toast(this, "无法转离线呼叫，请检查接入号设置");
		}
	}
	
	
	
	/**
	 * For base_remove_view, arg1 1 keeps the panel and confirms submission, 2 removes it as too
	 * frequent, and any other value removes it and shows a failure toast; that toast depends on
	 * whether an access number exists, but this handler does not start an offline call itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case base_remove_view: {
					int callResult = msg.arg1;
					int arg2 = msg.arg2;
					if(callResult == 1){
						HuabanApplication.toast(HuabanApplication.getInstance(), "呼叫请求已提交成功，请稍等");
					} else if(callResult == 2){
						HuabanApplication.toast(HuabanApplication.getInstance(), "亲，您提交呼叫太频繁，请稍后再试");
						removeWindow();
					} else{
						removeWindow();
						String accno = User_Info.getAccessNo();
						if(accno != null && !"".equals(accno)){
							HuabanApplication.toast(HuabanApplication.getInstance().getBaseContext(), "亲，在线提交失败，正在为您转离线呼叫模式，请稍候");
							
						} else{
							HuabanApplication.toast(HuabanApplication.getInstance().getBaseContext(), "亲，在线提交失败,请稍后在试");
						}
					}
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Back removes the panel on both key down and key up; the second call finds inview null and
	 * does nothing, and the event still reaches super so normal back handling goes on.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			removeWindow();
			break;

		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Resets callFlag, callState and calls only when a panel is attached; when inview is null
	 * nothing is reset, including callFlag.
	 */
	public void removeWindow(){
		if (BaseSimpleActivity.inview != null) {
			BaseSimpleActivity.callFlag = false;
			wManager.removeView(BaseSimpleActivity.inview);
			BaseSimpleActivity.inview = null;
			BaseSimpleActivity.callState = 0;
			BaseSimpleActivity.calls = new HuabanCalls();
		}
	}
	

	/**
	 * Filled by addIntentFilterAction in onCreate and used by register in onResume.
	 */
	IntentFilter loginfilter = new IntentFilter();

	protected BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			System.out.println("zy:"+intent.getAction());
			// A home-key press only hides the panel; onResume shows it again. This branch does not
			// return, but no later action test can match it.
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){     
		        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);     
		        if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)){     
		        	if(wManager != null && BaseSimpleActivity.inview != null){
		        		BaseSimpleActivity.inview.setVisibility(View.INVISIBLE);
		        	}
		        }     
		    } 
			
			if (intent.getAction().equals(loginAction)) {
				String info = "您的登录信息已过期,请重新登录";
				// The "isquit" preference suppresses the forced logout; when it is set, the
				// broadcast is ignored.
				boolean isQuit = context.getSharedPreferences("huaban",0).getBoolean("isquit", false);
				if(!isQuit){
					// Current state 2 picks the wrong-password text, 3 the logged-in-elsewhere
					// text, and anything else keeps the expired-session text.
					if(UIToolUtil.getCurrentState(BaseSimpleActivity.this) == 2){
						info = "用户名密码错误,请重新登录";
					}else if(UIToolUtil.getCurrentState(BaseSimpleActivity.this) == 3){
						info = "您的帐号在其它地方登录,被迫下线!";
					}
					// Clears the user, marks the app offline, deletes TlmDao data and closes the
					// access connection before opening the login screen and finishing this
					// activity.
					User_Info.cleanUser();
					String contentTitle = "话伴离线运行中...";
					UIToolUtil.showNotification(HuabanApplication.getAppContext(), 1, contentTitle);
					ConData.hasLogin = false;
					HuabanApplication.CHANGE_USER = true;
					TlmDao.getInstance(HuabanApplication.getInstance()).deleteAll();
					AccessClientHelper.closeConnect();
					BaseUIController.toast(BaseSimpleActivity.this, info);
					Intent login_intent = new Intent(context,LoginMainActivity.class);
					context.startActivity(login_intent);
					BaseSimpleActivity activity = (BaseSimpleActivity)context;
					activity.finish();
				}
				return;
			}if (intent.getAction().equals(ContactMenuMainActivity.newTaskAction)) {
				HuabanApplication.showNewTaskDialog(BaseSimpleActivity.this);
				return;
			} if (intent.getAction().equals(eccLoginFailedAction)) {
				HuabanApplication.toast(BaseSimpleActivity.this, "添加接听话机失败");
				return;
			} if (intent.getAction().equals(changemp_hl)) {
				// The ringing and answered updates need the online panel's tv_str1; without a
				// panel the broadcast is dropped.
				if(inview == null || tv_str1 == null) return;
				if(BaseSimpleActivity.callState != 4){
					BaseSimpleActivity.callState = 4;
					tv_str1.setText("对方响铃...");
					wManager.updateViewLayout(inview, inparams);
				}
				return;
			} if (intent.getAction().equals(changemp_yd)) {
				if(inview == null || tv_str1 == null) return;
				if(BaseSimpleActivity.callState != 5){
					BaseSimpleActivity.callState = 5;
					tv_str1.setText("用户应答...");
					// On answer the status text is hidden and the chronometer restarts from zero,
					// so the shown duration counts from the answer rather than from dialing.
					tv_str1.setVisibility(View.GONE);
					if(chron != null){
						chron.setVisibility(View.VISIBLE);
						chron.setBase(SystemClock.elapsedRealtime());
						chron.start();
					}
					wManager.updateViewLayout(inview, inparams);
				}
				return;
			} if (intent.getAction().equals(changemp_ld_huaban)) {
				// the hang-up's call-log edit still reads the called party; resetState() empties it at idle
				HuabanCalls called = calls;
				removeWindow();
				calls = called;
				return;
			} if (intent.getAction().equals(changemp_ld)) {
				// If a panel existed, removeWindow set callState to 0, so the check below always
				// passes and the state ends at 2.
				removeWindow();
				if(BaseSimpleActivity.callState != 2){
					BaseSimpleActivity.callState = 2;
				}
				return;
			} if (intent.getAction().equals(changemp_gua)) {
				removeWindow();
				return;
			} if (intent.getAction().equals(changemp_tcpgua)) {
				removeWindow();
				return;
			} if (intent.getAction().equals(changemp_edit)) {
				// Refreshes the shown name from calls after the call's contact data has been
				// edited elsewhere.
				if(inview == null || tv_str3 == null) return;
				tv_str3.setText(calls.name);
				wManager.updateViewLayout(inview, inparams);
				return;
			} if (intent.getAction().equals(changemp_jt)) {
				// On answer the panel is rebuilt from call_in_newview1 so the hang-up button
				// disappears; no InViewTouchListener is attached here, so pop_closed stays hidden.
				if(BaseSimpleActivity.callState != 3){
					BaseSimpleActivity.callState = 3;
					if (inview != null) {
						wManager.removeView(inview);
						inview = null;
					}
					inview = ((LayoutInflater) getApplicationContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.call_in_newview1, null);
					rl1 = (LinearLayout) inview.findViewById(R.id.rl1);
					tv_str1 = (TextView) inview.findViewById(R.id.tv_str1);
					chron = (Chronometer) inview.findViewById(R.id.ch_str1);

					tv_str2 = (TextView) inview.findViewById(R.id.tv_str2);
					tv_str3 = (TextView) inview.findViewById(R.id.tv_str3);
					tv_str4 = (TextView) inview.findViewById(R.id.tv_str4);
					tv_str5 = (TextView) inview.findViewById(R.id.tv_str5);
					tv_str6 = (TextView) inview.findViewById(R.id.tv_str6);
					
					pop_closed = (ImageView) inview.findViewById(R.id.topwindow_closed);
					pop_closed.setVisibility(View.INVISIBLE);
					pop_closed.getBackground().setAlpha(120); // 0~255透明度值
					pop_closed.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							removeWindow();
						}
					});
					
					
					tv_str3.setText(calls.name);
					tv_str4.setText(calls.number);
					tv_str5.setText(calls.address + " " + calls.operator);

					//系统触发电话接听事件，false：手机自带电话，算作手机呼叫；true：话伴ECC呼入类型
					boolean huabanFlag = intent.getBooleanExtra("huabanFlag", false);
					if(huabanFlag){
						tv_str2.setText(User_Info.identity);
						tv_str6.setText("去电号码:"+User_Info.exclusivePhone);
					} else{
						tv_str2.setText("");
						tv_str6.setText("");
					}

					tv_str1.setVisibility(View.GONE);
					chron.setVisibility(View.VISIBLE);
					chron.setBase(SystemClock.elapsedRealtime());
					chron.start();
					wManager.addView(inview, inparams);
				}
				return;
			}
		}
	};

	/**
	 * Every action tested in loginReceiver must be added here, or its broadcast never arrives.
	 */
	private void addIntentFilterAction() {
		loginfilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		loginfilter.addAction(loginAction);
		loginfilter.addAction(eccLoginFailedAction);
		loginfilter.addAction(ContactMenuMainActivity.newTaskAction);
		loginfilter.addAction(changemp_hl);
		loginfilter.addAction(changemp_yd);
		loginfilter.addAction(changemp_jt);
		loginfilter.addAction(changemp_ld);
		loginfilter.addAction(changemp_ld_huaban);
		loginfilter.addAction(changemp_edit);
		loginfilter.addAction(changemp_gua);
		loginfilter.addAction(changemp_tcpgua);
	}

	/**
	 * Called on every onResume and undone only in onDestroy.
	 */
	private void register() {
		registerReceiver(this.loginReceiver, this.loginfilter);
	}

	private void unRegister() {
		if (this.loginReceiver != null) {
			unregisterReceiver(this.loginReceiver);
		}
	}

	/**
	 * Unlike the six-argument overload, both branches go through the String overloads, which
	 * replace the call with a DataMemory contact lookup.
	 */
	protected void callPhone(String phone, String name, boolean type) {
		if (type) {
			hbCall(phone, name);
		} else {
			phoneCall(phone, name);
		}
	}

	/**
	 * Returns true only with a network connection, a non-empty password and
	 * User_Info.USER_CONNECT_STATE set. With no network it shows a dialog. A stored password while
	 * offline sends a login broadcast when login_state is 1 and a toast otherwise. No password
	 * always sends the login broadcast.
	 */
	public boolean checkConnect(Context context) {
		boolean flag = false;
		if (!ToolUtils.isConnectInternet()) {
			UIToolUtil.showNetDialog(context);
		} else if (User_Info.getPassword() != null && !"".equals(User_Info.getPassword())) {
			if (!User_Info.USER_CONNECT_STATE) {
				if (User_Info.login_state.intValue() == 1) {
					UIToolUtil.sendLoginBroadCast(1, context);
				} else {
					HuabanApplication.toast(context, "服务暂时不可用，请稍后重试");
				}
			} else {
				flag = true;
			}
		} else {
			UIToolUtil.sendLoginBroadCast(1, context);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private void showLoginDialog(String info, final Context context){
		try {
			
			UIToolUtil.setCurrentState(0, context);
			if(loginDialog == null || !loginDialog.isShowing()){
				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
				builder.setTitle("温馨提示");
				builder.setIcon(false, R.drawable.popupwindow_tips_icon);
				View viewlab = LayoutInflater.from(context).inflate(R.layout.contact_dialog_textlab, null);
				TextView textView = (TextView) viewlab.findViewById(R.id.dialog_textview);
				textView.setText(info);
				builder.setContentViews(viewlab);
				builder.setPositiveButton(true);
				builder.modifyPositiveBtnName("确定");
				builder.setNegetiveButton(false);
				loginDialog = builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
					@Override
					public boolean onDialogClick(int which, View contentView) {
						loginDialog.cancel();
						return true;
					}
				}).create();
				loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						HuabanLog.i("弹到login界面！！！:BaseSimpleActivity-showLoginDialog");
						Intent login_intent = new Intent(context,LoginMainActivity.class);
						context.startActivity(login_intent);
						BaseSimpleActivity activity = (BaseSimpleActivity)context;
						activity.finish();
					}
				});
				loginDialog.show();
			}
		} catch (Exception e) {
			
		}
		
	}
	
	/** 点击悬浮窗时切换关闭按钮的显示 */
	private class InViewTouchListener implements View.OnTouchListener{

		/**
		 * Each finger lift toggles pop_closed on the most recently built panel. Returning true
		 * consumes every touch event, so the panel's own views receive no clicks from the
		 * background area.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if(pop_closed.getVisibility() == View.VISIBLE){
					pop_closed.setVisibility(View.INVISIBLE);
				}else{
					pop_closed.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
			return true;
		}
		
		
		
	}
	
}
