/*
 * Sends an access-number call for num through CallService.accessNoCall on its own thread. When
 * that call returns, it clears the static insert_call_flag.
 */
package com.huaban.broadcast;

import android.os.Handler;

import com.huaban.services.CallService;
import com.huaban.ui.HuabanApplication;

public class LixianCallThread extends Thread {
	public static boolean IS_RECEIVER=false;
	public static boolean insert_call_flag=false;
	private static final long RECEIVER_TIME_OUT = 8000; //8秒，应答超时
	private static final int CALL_TIME_OUT = 2;
	HuabanApplication huabanApp;
	public boolean insertFlag = false;	
	CallService callService = new CallService();
	int callResult = -1;
	Handler handler;
	String num;
	String name;
	

	public LixianCallThread(Handler handler, String mPhone, String mName) {
		this.num=mPhone;
		this.name=mName;
		this.handler=handler;
		huabanApp = HuabanApplication.getInstance();
	}

	@Override
	public void run() {
		callService.accessNoCall(num);
		// The flag is cleared only after accessNoCall returns, so it keeps its earlier value for
		// the whole request.
		insert_call_flag = false;
	}

}
