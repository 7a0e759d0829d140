/*
 * Places outgoing calls in three ways: through the server over TCP, through the system dialer
 * directly, or through the dialer after rewriting the number with the user's access number.
 * hasNetCallPhone checks whether the number belongs to the user's organization and passes that
 * result to tcpCall. tcpCall builds a CallingReq from User_Info and shared-preference values,
 * sends it and reads back a CallingResp. ReleaseCall sends a release request without waiting for a
 * reply, and cutPhone strips spaces and dashes from imported numbers.
 */
package com.huaban.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

import com.e9.common.bean.Message;
import com.e9.common.util.McuMessageUtils;
import com.e9.doors.call.bean.CallingReq;
import com.e9.doors.call.bean.CallingResp;
import com.e9.doors.call.bean.ReleaseReq;
import com.e9.protocol.McuMessage;
import com.huaban.broadcast.PhoneStartReceiver;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.TlmPhoneDao;
import com.huaban.provider.db.PhoneCallLogHelper;
import com.huaban.services.connection.TcpMessageSend;
import com.huaban.ui.HuabanApplication;
import com.huaban.util.PhoneFormat;
import com.huaban.util.ToolUtils;

/**
 * 拨打电话服务类
 */
public class CallService {

	 /**
     * 方法说明:判断是否为内部号码后以TCP方式在线拨打
     * @param context
     * @param numbers
     * @param time
     * @return -1-异常, 否则为tcpCall的返回值
     */
	public int hasNetCallPhone(Context context, String numbers, int time) throws Exception{
		int rs = -1;
		String phone = numbers;
		
		// Clears the shared call id in PhoneCallLogHelper before each new TCP call attempt.
		PhoneCallLogHelper.callId = 0;
    	try {
    		// True when the number is listed as an internal phone of the current organization;
    		// internal numbers then reach tcpCall unformatted.
    		boolean flag = TlmPhoneDao.getInstance(context).findTlmPhonesIsTorg(numbers, "6", String.valueOf(User_Info.orgId));//是否为内部电话
    		rs = tcpCall(flag, phone, time);//TCP方式呼叫
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}
	
    /**
     * 方法说明:通过系统拨号拨打电话
     * 
     * @param phone
     */
	public void telCall(String phone) throws RemoteException {
		// Saved in a static field of PhoneStartReceiver before the dialer starts, marking the
		// number as an off-net call.
		PhoneStartReceiver.call_number=phone;//记录网外拨打的号码
		Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an Activity.
		callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		HuabanApplication.getAppContext().startActivity(callIntent);
	}

    /**
     * 方法说明:离线拨打
     * 
     * @param phone
     */
	public void accessNoCall(String phone){
		try {
			HuabanLog.e("离线拨打", "入参phone："+phone);
			// Rewrites the target using the user's access number; the dialer receives this
			// converted number, not the input.
			String rs = PhoneFormat.getOffLinePhone(User_Info.accessNo, phone);
			HuabanLog.e("离线拨打", "转化之后的phone："+rs);
			
			Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+rs));
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			HuabanApplication.getAppContext().startActivity(callIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	 /**
	     * 方法说明:tcp在线拨打
	     * 
	     * @param flag 内部呼叫为true
	     * @param calledPhoneNo
	     * @param time
	     * @return -10-无响应, 否则为服务端返回码
	     */
	 public int tcpCall(boolean flag, String calledPhoneNo, int time) throws Exception{
		 HuabanLog.e("CallService类","方法:tcpCall，入参flag"+flag+",calledPhoneNo"+calledPhoneNo);
		 // Stays -10 unless a response with a non-null CallingResp body arrives.
		 int rs = -10;
		 CallingReq callingReq = new CallingReq();
		 callingReq.setType("AD");   
		 callingReq.setOrgID(User_Info.orgId);
		 String callPhoneNo = User_Info.getSharedPreStr("user_answerPhone");//应答号码
		 String areaCode  = User_Info.defaultAreaCode;//区号
		 
		  // Normalizes the answer phone to 86-prefixed form. Example: mobile 13800000000 becomes
		  // 8613800000000; with area code 010 (3 chars), landline 01012345678 (11 chars, 11-3=8)
		  // loses its 0 and becomes 861012345678. Numbers matching neither test are sent
		  // unchanged.
		  if(ToolUtils.isMobileNO(callPhoneNo)){//应答号码为手机号码,前面+86
			  callPhoneNo = "86" + callPhoneNo;
		  }else if((callPhoneNo.length()-areaCode.length())==8 ){//应答号码为固定电话，前面+86
			  if(callPhoneNo.startsWith("0")){//以0开头，去除0
				  callPhoneNo=callPhoneNo.substring(1, callPhoneNo.length());
			  }
			  callPhoneNo = "86" + callPhoneNo;
		  }
		 
		 HuabanLog.e("在线拨打","callPhoneNo："+callPhoneNo);
		 callingReq.setCallPhoneNo(callPhoneNo);
		 
		 // Internal numbers are passed as given; external ones are first formatted against the
		 // default area code.
		 if (flag) {//内部呼叫
			 callingReq.setCalledPhoneNo(calledPhoneNo);
		 }else {//外部呼叫：按区号格式化号码
			 String phone = PhoneFormat.getPhone(User_Info.defaultAreaCode, calledPhoneNo);
			 HuabanLog.e("在线拨打","转化之后的phone："+phone);
			 callingReq.setCalledPhoneNo(phone);
		 }
		 callingReq.setArea(areaCode);
		 
		 String showPhone  = User_Info.exclusivePhone;
		 // When the display number is the hidden marker, isHide is 1 and an empty display number
		 // is sent.
		 if("隐藏号码".equals(showPhone)){
			 callingReq.setIsHide((byte)1);//隐藏号码
			 callingReq.setShowPhoneNo("");//不传外显
		 }else{
			 callingReq.setIsHide((byte)0);
			 
			 // Mobile display numbers are kept as they are, landlines lose a leading 0, and both
			 // get 86 in front, e.g. 057112345678 becomes 8657112345678.
			 if(ToolUtils.isMobileNO(showPhone)){//外显号码为手机号码,前面+86
				 
			 }else if(showPhone.startsWith("0")){//外显号码为固定电话，以0开头，去除0
				 showPhone=showPhone.substring(1, showPhone.length());
			 }
			 showPhone="86"+showPhone;
			 
			 callingReq.setShowPhoneNo(showPhone);
		 }
		 
		 final McuMessage mcuMessage = McuMessageUtils.getMessage(callingReq);
		 // Sends with an answer expected; time is passed unchanged to mcuMessageCommon.
		 Message message = TcpMessageSend.mcuMessageCommon(mcuMessage, true, time);
		 if (message != null) {
			 CallingResp callingResp = (CallingResp) message.getMessageBody();
			 if (callingResp != null) {
				rs = callingResp.getRetCode();
			 }
		 }
		 HuabanLog.e("CallService类","方法:tcpCall，返回值"+rs);
		return rs;
	}
	 
		/**
		 * 方法说明:无回执发送释放网呼命令
		 */
		public void ReleaseCall() {
			ReleaseReq releaseReq = new ReleaseReq();
			releaseReq.setOrgId(User_Info.orgId);
			McuMessage mcuMessage = McuMessageUtils.getMessage(releaseReq);
			// The false flag asks for no reply, so the release result is never read.
			TcpMessageSend.mcuMessageCommon(mcuMessage,false);		
		}
		
		/**
		 * 号码去除空格和"-"，支持导入包含空格的电话号码
		 * @param phone
		 * @return
		 */
	   public String cutPhone(String phone){
	        //去掉电话号码中的空格
	        if(phone != null && !"".equals(phone)){
	        	// Example: " 138 0000-0000 " is trimmed, has its spaces removed, then its dashes
	        	// removed, giving 13800000000. Null and empty input are returned unchanged.
	        	phone = phone.trim().replaceAll("\\ ", ""); 
	        	
	        	//去掉"-"
	        	if(phone != null && !"".equals(phone)){
		        	phone = phone.replaceAll("-", "");
	        	}
	        	return phone;
	        }
	        return phone;
	    }
	
}
