/*
 * Shared base for the concrete states, holding the activity and the state machine they act on. Its
 * helpers read the current number from KbCallActivity and pass dial and hang-up requests to one
 * EccServices instance. Subclasses call these helpers from their event methods.
 */
package com.huaban.ui.view.kb.statemachine;

import android.util.Log;

import com.huaban.log.HuabanLog;
import com.huaban.services.EccServices;
import com.huaban.ui.view.kb.KbCallActivity;

public abstract class StateBase implements State {

	/**
	 * These repeat State's STATE_* codes 1 to 4.
	 */
	public static final int STATE_TYPE_NORECORD = 1;
	public static final int STATE_TYPE_UNSTART = 2;
	public static final int STATE_TYPE_CALLING = 3;
	public static final int STATE_TYPE_PAUSING = 4;

	protected KbCallActivity mKbCallActivity;

	protected StateMachine stateMachine;
	
	private EccServices eccServices = new EccServices();
	/**
	 * call and huabanHangUp overwrite this with the activity's current number before each use.
	 */
	public String phoneNumber = "10086";

	public StateBase(StateMachine stateMachine, KbCallActivity context) {
		this.mKbCallActivity = context;
		this.stateMachine = stateMachine;
	}


	/**
	 * Returns the result code of EccServices.callPhone. The number is read fresh from
	 * getCurrentPhoneInfo on each call.
	 */
	protected int call() {

		phoneNumber = mKbCallActivity.getCurrentPhoneInfo().phoneno;
		
		Log.e("zy", "call phoneNumber==" + phoneNumber);
		int callResult = huabanCall(phoneNumber);
		return callResult;
	}

	protected int huabanCall(String number) {
		int callResult = eccServices.callPhone(number,
				State.CALL_TYPE_FASTCALL);
		return callResult;
	}


	/**
	 * Hangs up only when the current number is non-null, but the log line is written in either
	 * case.
	 */
	protected void huabanHangUp() {
		phoneNumber = mKbCallActivity.getCurrentPhoneInfo().phoneno;
		if (phoneNumber != null) {
			
			if(eccServices == null){
				eccServices = new EccServices();
			}
			eccServices.hungUp(phoneNumber);
		}
		HuabanLog.e("寻呼状态变化：","挂断被叫");
		
	}

	/**
	 * Hangs up the seat side through hungUpZX, unlike huabanHangUp, which hangs up by callee
	 * number.
	 */
	protected void hungUpTable() {
		eccServices.hungUpZX();
	}

}
