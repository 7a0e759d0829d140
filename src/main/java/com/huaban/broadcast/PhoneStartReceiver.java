/*
 * Watches phone broadcasts. For an outgoing-call action, or while isCall is 1, it just resets
 * isCall to 0. For any other broadcast it registers mPhoneStateListener for call-state changes. On
 * off-hook the listener signals an in-app call. On idle it may start EditCallsThread to rewrite
 * the log, then resets the shared flags. On ringing it classifies the caller and broadcasts
 * accordingly. The static flags are shared with CallThread and BaseSimpleActivity.
 */
package com.huaban.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.huaban.entity.HuabanCalls;
import com.huaban.log.HuabanLog;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.util.PhoneUtils;
import com.huaban.util.ToolUtils;

/**
 * <电话开启广播接收器，电话广播接收,监听，通话状态改变>
 * 
 */
public class PhoneStartReceiver extends BroadcastReceiver {

	private Context mContext;
	public static int isCall = 0; // 0,电话未拨打,1，开始拨打电话
	public static boolean lixianCall = false;  //默认为通过非离线呼叫
	public static boolean isQudian=false;
	public static String call_number="";
	/**
	 * An instance field set in the ringing case and read in the idle case, so it carries over
	 * between callbacks of this listener.
	 */
	public boolean huabanFlag;// 是否是花瓣呼叫
	HuabanApplication huabanApp = HuabanApplication.getInstance();

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")
				|| isCall==1) {// 监听手机呼出拨号动作(aciton)
			isCall = 0;
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
			
		}
	}

	/**
	 * 电话状态监听器内部类
	 */
	PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			/*
			 * state：当前状态 incomingNumber：来电号码
			 * CALL_STATE_IDLE=0：空闲
			 * CALL_STATE_RINGING=1：来电响铃
			 * CALL_STATE_OFFHOOK=2：通话状态
			 */
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			// 通话中
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// The broadcast is sent only when an app call is in progress and phoneCallFlag is
				// not set; it carries huabanFlag as an extra.
				if (BaseSimpleActivity.callFlag && !BaseSimpleActivity.phoneCallFlag) {		
					Intent intent = new Intent(BaseSimpleActivity.changemp_jt)
							.putExtra("huabanFlag", huabanFlag);
					HuabanApplication.getAppContext().sendBroadcast(intent);
				}
				break;
			// 挂断
			case TelephonyManager.CALL_STATE_IDLE:
				HuabanLog.i("挂断,removeWindow");
				
				//修改通话记录
				boolean fl = false;
				// The log is rewritten if huabanFlag is set, isCall is -1, or lixianCall is set.
				// Only lixianCall marks the rewrite as offline. For example, CallThread sets
				// lixianCall before accessNoCall, so the hang-up starts EditCallsThread with true.
				if (huabanFlag) {// 判断是否是花瓣呼叫
					fl = true;
				}
				if (PhoneStartReceiver.isCall==-1) {// 需要修改通话记录
					fl = true;
				}
				boolean isLixian = false;
				if(PhoneStartReceiver.lixianCall){//如果为离线点呼
					fl = true;
					isLixian = true;
				}
				if (fl) {
					// Name and number are read from BaseSimpleActivity.calls before resetState
					// replaces it, so this must stay ahead of resetState.
					EditCallsThread tEdit = new EditCallsThread(
							BaseSimpleActivity.calls.name,
							BaseSimpleActivity.calls.number,isLixian);
					tEdit.start();
				}
				resetState();
				HuabanApplication.getAppContext().sendBroadcast(new Intent(BaseSimpleActivity.changemp_gua));			
				break;
			// 来电响铃
			case TelephonyManager.CALL_STATE_RINGING:
				HuabanLog.i("来电响铃");
				// This decides which of the two ringing broadcasts is sent, and it is kept for the
				// idle case.
				huabanFlag = ToolUtils.ifHuabanBackCall(incomingNumber);// 判断是否是花瓣呼叫
				if (!huabanFlag && !BaseSimpleActivity.callFlag) {// 不是花瓣呼叫 callFlag:是否是呼叫
					// 来电呼叫
					HuabanCalls calls = new HuabanCalls();
					calls.name = incomingNumber;
					calls.number = incomingNumber;
					// A null number fails the first test's equals, is caught by the null check,
					// and goes to the else branch as an unknown number.
					if (!"".equals(calls.number) && calls.number != null) {// 若号码不为空
						// The contact lookup result replaces the object just built, so its name
						// and number come from DataMemory.
						calls = DataMemory.getInstance().getContact(
								calls.number);
						calls.operator = PhoneUtils.getMobileOperators(calls.number);// 号码的运营商信息
						calls.address = PhoneUtils.getZone(mContext,calls.number);
					} else {
						calls.name = "未知号码";
					}
					// 名字为空
					if (calls.name == null	|| "".equals(calls.name)) {
						DataMemory.getInstance().getContact1(calls.number);
					}
					// 手机类型为5表示企业总机
					if (calls.phonetype == 5) {
						calls = new HuabanCalls();
						calls.number = incomingNumber;
						calls.name = "企业总机";
					}
					BaseSimpleActivity.calls = calls;
					HuabanApplication.getAppContext().sendBroadcast(
							new Intent(BaseSimpleActivity.changemp_ld));
				} else {// 是花瓣呼叫
					HuabanApplication.getAppContext().sendBroadcast(
							new Intent(BaseSimpleActivity.changemp_ld_huaban));
				}
				break;
			}

		}
	};
	/**
	 * Clears every per-call flag and replaces BaseSimpleActivity.calls with an empty HuabanCalls,
	 * so the next call starts from a clean state.
	 */
	public void resetState(){
		isQudian = false;
		lixianCall = false;// 打离线电话标志位
		huabanFlag =false;// 是否是花瓣呼叫
		isCall = 0;
		BaseSimpleActivity.calls = new HuabanCalls();
		BaseSimpleActivity.phoneCallFlag = false;
		BaseSimpleActivity.callFlag = false;
	}
}
