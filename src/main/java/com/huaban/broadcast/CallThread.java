/*
 * Places an outgoing call on a background thread through EccServices.callPhone and reports the
 * result to the given Handler as a message with what -9 and the result in arg1. Any result other
 * than 1 or 2 falls back to an access-number call through CallService, and sets
 * PhoneStartReceiver.lixianCall so the hang-up handler rewrites the call log. On result 1 it waits
 * on the shared volatile IS_RECEIVER flag for up to 12 seconds. A timeout or
 * BaseSimpleActivity.off_call then resets the shared call flags and inserts a call log entry on a
 * separate thread.
 */
package com.huaban.broadcast;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huaban.entity.User_Info;
import com.huaban.provider.dao.CallsDao;
import com.huaban.services.CallService;
import com.huaban.services.EccServices;
import com.huaban.services.UserServices;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.message.utils.LocationUtil;

public class CallThread extends Thread {

	HuabanApplication huabanApp;
	public boolean insertFlag = false;
	EccServices eccServices = new EccServices();
	CallService callService = new CallService();
	int rs = -1;
	Handler handler;
	UserServices userServices = new UserServices();
	int callResult = -1;
	String phone;
	String name;
	public static volatile boolean IS_RECEIVER=false;
	private static final long RECEIVER_TIME_OUT = 12000; //12秒，应答超时

	public CallThread(String mPhone, String mName, Handler handler) {
		this.phone = mPhone;
		this.name = mName;
		this.handler = handler;
		huabanApp = HuabanApplication.getInstance();
	}

	@Override
	public void run() {
		
		callResult = eccServices.callPhone(phone);
		Message msg = new Message();
		msg.what = -9;
		msg.arg1 = callResult;
		msg.arg2 = rs;
		handler.sendMessage(msg);
		if (callResult != 1 && callResult != 2) {// 失败,上小计费
			String accno = User_Info.accessNo;
			// The fallback runs only when accessNo is non-null and non-empty, the phone-call state
			// is enabled, and LocationUtil.isInAnotherPlace returns false.
			if (accno != null && !"".equals(accno)
					&& User_Info.getPhoneCallState()) {
				if(LocationUtil.isInAnotherPlace(huabanApp.getBaseContext())){
					//当前不是国内
				}else{
					PhoneStartReceiver.lixianCall=true;
					callService.accessNoCall(phone);
				}
			}
		}

		try{
			
			//真正拨打电话
			if(callResult == 1){
				IS_RECEIVER = true;
				long timer = 0;
				while (IS_RECEIVER) {
					sleep(500);
					timer += 500;
					// Polling every 500 ms, the timeout fires on the 24th pass (24 × 500 = 12000).
					// It also sets insertFlag and broadcasts to close the floating window.
					if(timer >= RECEIVER_TIME_OUT){
						IS_RECEIVER = false;
						insertFlag=true;
						//关闭悬浮窗
						HuabanApplication.getAppContext().sendBroadcast(new Intent(BaseSimpleActivity.changemp_tcpgua));
					}
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		if(insertFlag||BaseSimpleActivity.off_call){	
			//如果未接，则直接在这里把通话记录插入到通话记录里，硬挂断的呼叫，则在挂机的时候插入通话记录
			BaseSimpleActivity.callFlag = false;
			BaseSimpleActivity.off_call = false;
			insertFlag=false;
			PhoneStartReceiver.isCall=0;
			//直接插入花瓣通话记录
			Thread callThread = new Thread(){
				@Override
				public void run(){
					CallsDao callDao = new CallsDao();
					callDao.insertCallLog(huabanApp,phone,name);
				}
			};
			callThread.start();
		}
	}

	
}
